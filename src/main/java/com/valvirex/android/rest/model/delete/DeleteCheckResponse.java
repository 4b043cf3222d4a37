package com.valvirex.android.rest.model.delete;

/**
 * The account-deletion check: whether the account still has bound devices and whether it is still in an
 * enterprise. Deletion may go on only when both checks pass.
 */
public class DeleteCheckResponse {

    public BindNemo bindNemo;
    public InEnterprise inEnterprise;

    public static class BindNemo {
        private boolean passed;

        public boolean isPassed() {
            return passed;
        }
    }

    public static class InEnterprise {
        private boolean passed;

        public boolean isPassed() {
            return passed;
        }
    }
}

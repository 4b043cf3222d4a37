package vulture.nettool;

/**
 * Failure of a network test as the net tool reports it: errCode ("1" the test server is not
 * reachable) and its message.
 */
public class DiagnoseException {
    public ExceptionContent content;

    public static class ExceptionContent {
        public String errCode;
        public String errMsg;
    }
}

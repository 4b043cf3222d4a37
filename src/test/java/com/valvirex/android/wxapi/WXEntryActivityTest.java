package com.valvirex.android.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tencent.mm.sdk.openapi.BaseResp;
import com.valvirex.android.thirdparty.share.ShareResultManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Job 55 (share to WeChat): WeChat's answer reaches the screen that started the share through
 * ShareResultManager, success only for errCode 0, and the callback screen closes.
 */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    private static BaseResp resp(int errCode) {
        BaseResp resp = new BaseResp() {
        };
        resp.errCode = errCode;
        return resp;
    }

    @Test
    public void answerGoesToTheWaitingListenerAndTheScreenCloses() {
        List<Boolean> results = new ArrayList<>();
        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class).create().get();

        ShareResultManager.getInstance().setListener(results::add);
        activity.onResp(resp(0));
        ShareResultManager.getInstance().setListener(results::add);
        activity.onResp(resp(-2));

        assertEquals(2, results.size());
        assertTrue(results.get(0));
        assertEquals(Boolean.FALSE, results.get(1));
        assertTrue(activity.isFinishing());
    }
}

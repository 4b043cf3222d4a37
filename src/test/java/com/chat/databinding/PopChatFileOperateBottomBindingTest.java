package com.chat.databinding;

import static org.junit.Assert.assertEquals;

import android.view.LayoutInflater;

import com.chat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The file sheet's binding holds, in each of its fields, the view of the layout's id of that name. */
@RunWith(RobolectricTestRunner.class)
public class PopChatFileOperateBottomBindingTest {

    @Test
    public void eachDividerFieldHoldsItsOwnDivider() {
        PopChatFileOperateBottomBinding binding = PopChatFileOperateBottomBinding.inflate(LayoutInflater.from(RuntimeEnvironment.getApplication()));
        assertEquals(R.id.tv_share_to_wechat_divider, binding.tvShareToWechatDivider.getId());
        assertEquals(R.id.other_divider, binding.tvShareToWechatDivider2.getId());
    }
}

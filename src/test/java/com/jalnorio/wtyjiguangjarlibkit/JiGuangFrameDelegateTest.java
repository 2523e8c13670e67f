package com.jalnorio.wtyjiguangjarlibkit;

import static org.junit.Assert.assertSame;

import com.jalnorio.webkit.baselib.constant.BaseConstants;
import com.uzmap.pkg.HostHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JiGuangFrameDelegateTest {

    @Test
    public void resumingTheMainActivityHandsItToTheKits() throws Exception {
        BaseConstants.mainActivity = null;
        BaseConstants.mContext = null;
        HostHelper host = new HostHelper(new JiGuangFrameDelegate());
        host.module(ApiJiGuangUZModule.class);
        assertSame(host.activity, BaseConstants.mainActivity);
        assertSame(host.activity, BaseConstants.mContext);
    }
}

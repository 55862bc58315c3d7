/*
 * Places a view in a FrameLayout parent by setting its top margin to posY and its height to 100
 * pixels; the cast requires FrameLayout layout params.
 */
package com.norvolio.utils;

import android.view.View;
import android.widget.FrameLayout;

public class ViewUtil {

    public static void setPosYOnTestButton(final View testBtn, final int posY){

        FrameLayout.LayoutParams lParams = (FrameLayout.LayoutParams)testBtn.getLayoutParams();
        lParams.height = 100;
        lParams.topMargin = posY;
        testBtn.setLayoutParams(lParams);
        //只是这么去进行设置父容器是FrameLayout的View控件的属性而已。
    }
}

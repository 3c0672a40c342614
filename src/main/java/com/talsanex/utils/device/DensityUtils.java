/*
 * Converts dp to pixels, rounding to the nearest pixel; 11 dp at density 1.5 gives 16.5 + 0.5,
 * which is 17.
 */
package com.talsanex.utils.device;

import com.talsanex.utils.BaseUtils;

public class DensityUtils extends BaseUtils {

	public static int dip2px(float dp) {
		float density = getContext().getResources().getDisplayMetrics().density;
		return (int) (dp * density + 0.5f);
	}
}

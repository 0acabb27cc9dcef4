/*
 * Does decimal arithmetic on doubles through BigDecimal.valueOf, which uses each double's shortest
 * string form, then converts the result back to double.
 */
package com.md.yuntaigou.app.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 金额的精确加减乘除（BigDecimal），避免double运算的误差，例如 0.1+0.2 得 0.3
 */
public class DoubleUtil {

	public static double sum(double d1, double d2) {
		return BigDecimal.valueOf(d1).add(BigDecimal.valueOf(d2)).doubleValue();
	}

	public static double sub(double d1, double d2) {
		return BigDecimal.valueOf(d1).subtract(BigDecimal.valueOf(d2)).doubleValue();
	}

	public static double mul(double d1, double d2) {
		return BigDecimal.valueOf(d1).multiply(BigDecimal.valueOf(d2)).doubleValue();
	}

	/**
	 * 除法，结果保留scale位小数（四舍五入）
	 */
	public static double div(double d1, double d2, int scale) {
		// Dividing by zero throws ArithmeticException; div(2, 3, 2) gives 0.67 under HALF_UP.
		return BigDecimal.valueOf(d1).divide(BigDecimal.valueOf(d2), scale, RoundingMode.HALF_UP).doubleValue();
	}
}

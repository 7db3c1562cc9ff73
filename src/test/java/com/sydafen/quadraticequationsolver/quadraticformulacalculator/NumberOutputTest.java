/*
 * Unit tests of NumberOutput.getString, which formats a double for the solution text, given a
 * precision argument.
 */
package com.sydafen.quadraticequationsolver.quadraticformulacalculator;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class NumberOutputTest {

    private final NumberOutput output = new NumberOutput();

    @Test
    public void smallValuesUseTheEFormUnlessTheExponentIsMinusOneOrTwo() {
        assertEquals("1.2*10^{-4}", output.getString(0.00012, 4));
        assertEquals("-3.0*10^{-5}", output.getString(-0.00003, 4));
        // 0.0512345 has exponent −2, so it stays in plain form and is cut to three decimals:
        // 0.051.
        assertEquals("0.051", output.getString(0.0512345, 3));
    }

    @Test
    public void trailingZerosAreTrimmed() {
        assertEquals("0.25", output.getString(0.25, 4));
        assertEquals("-0.25", output.getString(-0.25, 3));
        assertEquals("1.5", output.getString(1.5, 3));
        assertEquals("1.4142", output.getString(Math.sqrt(2), 4));
        // A whole number keeps one zero (2.0), but zero itself prints as 0.
        assertEquals("2.0", output.getString(2.0, 4));
        assertEquals("0", output.getString(0.0, 3));
    }

    @Test
    public void nonNumbersArePrintedAsJavaDoes() {
        assertEquals("NaN", output.getString(Double.NaN, 3));
        assertEquals("-Infinity", output.getString(Double.NEGATIVE_INFINITY, 3));
    }
}

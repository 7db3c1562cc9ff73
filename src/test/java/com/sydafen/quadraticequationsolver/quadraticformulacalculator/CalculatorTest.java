/*
 * Tests Calculator.getAns by comparing an expression's value with an expected double, or by
 * expecting an exception. They pin down operator precedence and associativity, multiplication
 * implied by a parenthesis after an operand, closing of unbalanced parentheses, signed exponent
 * literals, and rejection of unknown characters and dangling operators.
 */
package com.sydafen.quadraticequationsolver.quadraticformulacalculator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

/** Runs in Robolectric because Calculator logs through android.util.Log. */
@RunWith(RobolectricTestRunner.class)
public class CalculatorTest {

    private final Calculator calculator = new Calculator();

    private void assertValue(double expected, String expression) throws Exception {
        // The expression is also the failure message, so a failing case names its input; values
        // must agree within 1e-12.
        assertEquals(expression, expected, calculator.getAns(expression), 1e-12);
    }

    @Test
    public void multiplicationAndDivisionBindBeforeAdditionLeftToRight() throws Exception {
        assertValue(14, "2+3*4");
        assertValue(2, "2*3-4");
        assertValue(2, "8/2/2");
        assertValue(8, "(8/2*2)");
        assertValue(2, "(8/2/2)");
        assertValue(-4, "1-2-3");
        assertValue(-1, "-3+2");
    }

    @Test
    public void missingClosingParenthesesAreAdded() throws Exception {
        assertValue(5, "(2+3");
        assertValue(8, "2*(3+(1");
    }

    @Test
    public void powersAreRightAssociativeAndBindFirst() throws Exception {
        // Right association takes 3^2 first, giving 2^9 = 512 rather than (2^3)^2 = 64.
        assertValue(512, "2^3^2");
        assertValue(0.5, "2^-1");
        assertValue(19, "3*2^(1+1)+7");
    }

    @Test
    public void parenthesisAfterOperandMultiplies() throws Exception {
        assertValue(6, "2(3)");
        // The leading minus and the implied product together give -(5)·2 = -10.
        assertValue(-10, "-(2+3)(2)");
    }

    @Test
    public void cubeRootOfANegativeNumberIsNegative() throws Exception {
        assertValue(-2, (char) 12 + "(-8)");
    }

    @Test
    public void exponentLiteralsKeepTheirSign() throws Exception {
        assertValue(0.01, "1e-2");
        assertValue(1500, "1.5E3");
        assertValue(20, "2e+1");
    }

    @Test
    public void unknownCharactersAndDanglingOperatorsAreRejected() {
        // Any exception passes, so this test does not fix which kind is thrown.
        for (String bad : new String[]{"2a", "2**", "3+*"}) {
            try {
                calculator.getAns(bad);
                fail(bad + " evaluated");
            } catch (Exception expected) {
                // rejected
            }
        }
    }
}

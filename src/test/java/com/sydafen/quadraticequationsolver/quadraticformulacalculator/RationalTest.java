/*
 * Unit tests of Rational, an exact fraction built from a numerator and denominator or from a
 * double. They cover reduction to lowest terms with the sign on the numerator, the four
 * operations, negate, lcm and the predicates. Zero denominators, division by zero and infinite
 * doubles must throw ArithmeticException.
 */
package com.sydafen.quadraticequationsolver.quadraticformulacalculator;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class RationalTest {

    @Test
    public void fractionsAreReducedWithTheSignOnTheNumerator() {
        // 6/−8 is divided by 2 and the sign moves to the numerator, giving −3/4.
        Rational r = new Rational(6, -8);
        assertEquals(-3, r.numerator());
        assertEquals(4, r.denominator());
        assertEquals("-3/4", r.toString());
        // A denominator of 1 prints as the numerator alone: −10/−2 gives 5.
        assertEquals("5", new Rational(-10, -2).toString());
        assertEquals("0", new Rational(0, -7).toString());
    }

    @Test
    public void doublesBecomeTheirFraction() {
        assertEquals("3/4", new Rational(0.75).toString());
        assertEquals("-5/2", new Rational(-2.5).toString());
        // 1.0/3 is not exactly one third as a double, yet it must come back as 1/3.
        assertEquals("1/3", new Rational(1.0 / 3).toString());
        assertEquals("-3", new Rational(-3.0).toString());
    }

    @Test
    public void arithmeticStaysExact() {
        Rational half = new Rational(1, 2);
        Rational third = new Rational(1, 3);
        assertEquals("5/6", half.plus(third).toString());
        assertEquals("1/6", half.minus(third).toString());
        assertEquals("1/2", new Rational(2, 3).times(new Rational(3, 4)).toString());
        assertEquals("-2", half.divides(new Rational(-1, 4)).toString());
        assertEquals("-1/2", half.negate().toString());
        assertEquals(-0.75, new Rational(-3, 4).toDouble(), 0);
        // lcm(4, 6) is 12, and with 1 the result is the other number.
        assertEquals(12, Rational.lcm(4, 6));
        assertEquals(7, Rational.lcm(1, 7));
    }

    @Test
    public void oneIncludesMinusOneAndZeroIsNotNegative() {
        // isOne looks at the magnitude, so −1 counts as one while also being negative.
        assertTrue(new Rational(-1, 1).isOne());
        assertTrue(new Rational(-1, 1).isNegative());
        assertFalse(new Rational(1, 2).isOne());
        assertTrue(new Rational(0.0).isZero());
        assertFalse(new Rational(0.0).isNegative());
    }

    @Test(expected = ArithmeticException.class)
    public void zeroDenominatorThrows() {
        new Rational(1, 0);
    }

    @Test(expected = ArithmeticException.class)
    public void dividingByZeroThrows() {
        new Rational(1, 2).divides(new Rational(0, 1));
    }

    @Test(expected = ArithmeticException.class)
    public void infinityHasNoFraction() {
        new Rational(Double.POSITIVE_INFINITY);
    }
}

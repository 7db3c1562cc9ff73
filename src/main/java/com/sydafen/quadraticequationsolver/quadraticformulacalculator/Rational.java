package com.sydafen.quadraticequationsolver.quadraticformulacalculator;

/**
 * An exact fraction, always reduced, with the sign on the numerator and a positive denominator.
 * A zero denominator throws ArithmeticException.
 */
public class Rational {

    private final long num;
    private final long den;

    /**
     * The double is turned into its nearest simple fraction by NumberOutput.getFraction, which
     * gives "n" or "n/d".
     */
    public Rational(double value) {
        // "n" or "n/d" from NumberOutput is split into two longs and then reduced like any other
        // fraction.
        this(parse(new NumberOutput().getFraction(value)));
    }

    public Rational(long numerator, long denominator) {
        if (denominator == 0) {
            throw new ArithmeticException("zero denominator");
        }
        // The sign moves to the numerator. Example: (3, -6) becomes -3/6, then -1/2 after dividing
        // by gcd 3.
        if (denominator < 0) {
            numerator = -numerator;
            denominator = -denominator;
        }
        // gcd(0, d) is d, so a zero numerator reduces to 0/1.
        long g = gcd(numerator, denominator);
        num = numerator / g;
        den = denominator / g;
    }

    private Rational(long[] fraction) {
        this(fraction[0], fraction[1]);
    }

    private static long[] parse(String fraction) {
        String[] parts = fraction.split("/");
        // Without a slash the denominator is 1: "-3" gives -3/1.
        return new long[]{Long.parseLong(parts[0]), parts.length > 1 ? Long.parseLong(parts[1]) : 1};
    }

    private static long gcd(long a, long b) {
        a = Math.abs(a);
        b = Math.abs(b);
        while (b != 0) {
            long t = a % b;
            a = b;
            b = t;
        }
        // Both inputs being zero is the only way to reach 0 here; 1 keeps the callers from
        // dividing by zero.
        return a == 0 ? 1 : a;
    }

    public static long lcm(long a, long b) {
        // Dividing first keeps the product smaller. Example: lcm(4, 6) = 4 / 2 * 6 = 12.
        return Math.abs(a / gcd(a, b) * b);
    }

    public long numerator() {
        return num;
    }

    public long denominator() {
        return den;
    }

    public boolean isZero() {
        return num == 0;
    }

    /**
     * True for 1 and -1; callers tell the two apart with isNegative.
     */
    public boolean isOne() {
        return den == 1 && Math.abs(num) == 1;
    }

    public boolean isNegative() {
        return num < 0;
    }

    public Rational plus(Rational r) {
        // Example: 1/4 + 1/6 uses d = 12, giving (3 + 2)/12 = 5/12.
        long d = lcm(den, r.den);
        return new Rational(num * (d / den) + r.num * (d / r.den), d);
    }

    public Rational minus(Rational r) {
        return plus(r.negate());
    }

    public Rational times(Rational r) {
        // Cross-reducing first keeps the products small.
        long g1 = gcd(num, r.den);
        long g2 = gcd(r.num, den);
        // Example: 2/3 times 9/4 gives g1 = 2 and g2 = 3, so (1*3)/(1*2) = 3/2.
        return new Rational((num / g1) * (r.num / g2), (den / g2) * (r.den / g1));
    }

    public Rational divides(Rational r) {
        // A zero divisor becomes the denominator here, so the constructor throws
        // ArithmeticException.
        return times(new Rational(r.den, r.num));
    }

    public Rational negate() {
        return new Rational(-num, den);
    }

    public double toDouble() {
        return (double) num / den;
    }

    @Override
    public String toString() {
        return den == 1 ? String.valueOf(num) : num + "/" + den;
    }
}

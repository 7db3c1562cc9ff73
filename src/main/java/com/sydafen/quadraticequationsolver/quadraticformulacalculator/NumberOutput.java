/*
 * Turns doubles into display text. getString keeps at most the given number of decimals and trims
 * trailing zeros, switching to a braced power-of-ten form for small fractions and for whole
 * numbers of 11 or more digits. getShortenDouble and getShortenFloat round by formatting and
 * reparsing. getFraction finds a fraction by continued-fraction expansion. The methods share no
 * state.
 */
package com.sydafen.quadraticequationsolver.quadraticformulacalculator;

import java.util.Locale;

public class NumberOutput {

    protected String getString(double n, int precision) {

        // NaN and the infinities keep Java's own text.
        if (Double.isNaN(n) || n == Double.POSITIVE_INFINITY || n == Double.NEGATIVE_INFINITY) {
            return n + "";
        }

        String output = "";
        String result;
        boolean isNPositive = true;
        try{
            digits:
            {
                if (n > -1.0 && n < 1.0) {
                    if(precision < 3){
                        precision = 3;
                    }
                    // Writing 100 fixed decimals lays the digits out by position: without its
                    // sign, s1 is "0." followed by 100 digits.
                    String s1 = String.format(Locale.US,"%.100f", n);

                    if (s1.charAt(0) == '-') {
                        s1 = s1.substring(1);
                        isNPositive = false;
                    }

                    // s2 holds the digits from the fourth decimal on; if all 97 are zero the value
                    // fits in three decimals, so 0.25 gives 0.250, trimmed to 0.25, and zero stays
                    // 0.000 until the end maps it to 0.
                    String s2 = s1.substring(5);
                    for (int i = 0; i < 97; i++) {
                        if (s2.charAt(i) != '0') {
                            break;
                        } else if (i == 97 - 1) {
                            // nothing beyond the third decimal: keep the short form without exponent
                            result = s1.substring(0, 5);

                            for (int m = result.length() - 1; m > 1; m--) {
                                if (result.charAt(m) != '0') {
                                    result = result.substring(0, m + 1);
                                    break;
                                }
                            }
                            break digits;
                        }

                    }
                    result = "";
                    // The first nonzero decimal at index i sits at place i - 1, so 0.00012345 with
                    // precision 3 gives 1.234 and E-4; later digits are cut, not rounded.
                    for (int i = 2; i < 102; i++) {

                        if (s1.charAt(i) != '0') {
                            result = s1.charAt(i) + "." + s1.substring(i + 1, i + 1 + precision);
                            output = "E-" + (i - 1);
                            break;
                        } else if (i == 102 - 1) {
                            result = "0";
                            break;
                        }

                    }
                } else {
                    result = String.format(Locale.US, "%." + precision + "f", n);

                    if (result.charAt(0) == '-') {
                        result = result.substring(1);
                        isNPositive = false;
                    }

                }

                if (!result.equals("0")) {
                    if (!output.equals("")) {
                        // Trailing zeros of the mantissa are dropped, keeping one decimal, so
                        // 5.000 becomes 5.0.
                        for (int i = result.length() - 1; i > 1; i--) {
                            if (result.charAt(i) != '0') {
                                result = result.substring(0, i + 1);
                                break;
                            }
                            if (i == 2) {
                                result = result.charAt(0) + ".0";
                            }
                        }
                    }else{
                        String[] base = result.replace('.', '`').split("`");

                        if(base.length!=1){
                            // Trailing zeros of the fraction are dropped down to one digit: 2.50
                            // becomes 2.5, while 3.00 leaves 0, so the whole part is used and
                            // later shown as 3.0.
                            for(int i = precision - 1; i>0; i--) {
                                if (base[1].charAt(i) != '0') {
                                    base[1] = base[1].substring(0, i + 1);
                                    break;
                                }
                                if (i == 1) {
                                    base[1] = base[1].charAt(0) + "";
                                }
                            }

                            if(!base[1].equals("0")) {
                                result = base[0] + "." + base[1];
                            }else{
                                // Whole numbers of 11 or more digits fall back to Java's own
                                // text of the magnitude, split into digits and exponent.
                                if(base[0].length()<11){
                                    result = base[0] ;
                                }else{
                                    // Double.toString writes such magnitudes in E form, so
                                    // 12345678901.0 gives 1.2345678901 and E10.
                                    String[] text = (Math.abs(n) + "").split("E");
                                    result = text[0];
                                    output = "E" + text[1];
                                }
                            }
                        }
                    }
                }
            }

            // Exponents -1 and -2 go back to plain decimals rounded to precision: 0.0123 with
            // precision 3 becomes 1.23 and E-2, then 0.012.
            if (output.equals("E-1") || output.equals("E-2")) {
                result = String.format(Locale.US,"%." + precision + "f", Double.parseDouble(result + output));
                output = "";
            }else if(output.equals("E0")){
                output = "";
            }

            if(!result.contains(".")){
                result+=".0";
            }

            // The all-zero short form becomes 0 with no sign; any other result gets back the sign
            // stripped earlier.
            result = result.equals("0.000")? "0":isNPositive ? result : "-" + result;

            // The exponent becomes a braced power of ten, so 1.234 and E-4 give 1.234*10^{-4}.
            return (result+output+(output.length()>1?"}":"")).replaceAll("E", "*10^{");
        }catch(Exception e){
            return n+"";
        }
    }

    /**
     * Rounds through text: 2.34567 with 2 places formats as 2.35 and parses back, and Locale.US
     * keeps a dot that the parse accepts.
     */
    double getShortenDouble(double value, int afterDecimal){
        return Double.parseDouble(String.format(Locale.US, "%." + afterDecimal + "f", value));
    }


    float getShortenFloat(double value, int afterDecimal){
        return Float.parseFloat(String.format(Locale.US, "%." + afterDecimal + "f", value));
    }

    /**
     * Works on the magnitude and puts the sign on the numerator; a whole result such as 2 or 0
     * comes back without a denominator.
     */
    String getFraction(double decimal) {
        boolean isPositive = true;
        if (decimal < 0) {
            decimal = -decimal;
            isPositive = false;
        }
        double previousNumerator = 0;
        double denominator = 0;
        double numerator = 1;
        double previousDenominator = 1;
        double totalD = decimal;
        long num1;
        long den1;

        // continued fraction expansion until the convergent is close enough
        while (true) {
            // Each pass takes the next continued-fraction term and builds the next convergent from
            // the last two; for 0.75 these are 0/1, 1/1, then 3/4, which is returned.
            double whole = Math.floor(totalD);
            double nextNumerator = whole * numerator + previousNumerator;
            double nextDenominator = whole * denominator + previousDenominator;
            totalD = 1 / (totalD - whole);
            // The match is relative, within 1e-12 of the input's size; for zero the first
            // convergent 0/1 matches exactly.
            if (!(Math.abs(decimal - nextNumerator / nextDenominator) > decimal * 1.0e-12)) {
                num1 = (long) nextNumerator;
                den1 = (long) nextDenominator;
                if (!isPositive) {
                    num1 *= -1;
                }

                if (den1 == 1)
                    return num1 + "";

                return num1 + "/" + den1;
            }
            previousDenominator = denominator;
            denominator = nextDenominator;
            previousNumerator = numerator;
            numerator = nextNumerator;
        }
    }
}

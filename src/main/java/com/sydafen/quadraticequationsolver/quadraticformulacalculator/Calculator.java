/*
 * Evaluates a calculator expression string to a double, or splits it into additive terms. getAns
 * balances parentheses and prefixes "0+". decode then walks the text left to right into a number
 * stack and an operator stack, resolving brackets, function calls (single character codes followed
 * by a bracketed argument), constants, powers and postfix operators on the spot by recursive
 * evaluation. calc folds the two stacks into one value, with * and / binding tighter than + and -,
 * while getStack hands the stacks to getNumStack, which returns one value per term. The degree
 * flag, fixed at construction, is the only field and sets the angle unit for trigonometric
 * functions.
 */
package com.sydafen.quadraticequationsolver.quadraticformulacalculator;

import android.util.Log;

import java.util.Stack;

import static java.lang.Math.*;

class Calculator {
    /**
     * When true, arguments of sin, cos and tan are taken in degrees and results of asin, acos and
     * atan are given in degrees; the no-argument constructor leaves it false, meaning radians.
     */
    private boolean degree=false;
    Calculator(){}
    /**
     * Passing true selects radians, so degree holds the opposite of the argument.
     */
    Calculator(boolean rad){degree=!rad;};
    /**
     * Entry point for a whole expression; function arguments and exponents come back through here
     * too, so they get the same balancing and prefix.
     */
    double getAns(String s) throws Exception {
        String balancer = "";
        // Counts by deleting every character that is not the bracket in question; for "(2+3" this
        // gives 1 and 0, so the loop below appends one ')'.
        int leftPar = s.replaceAll("[^(]", "").length();
        int rightPar = s.replaceAll("[^)]", "").length();
        for (; rightPar < leftPar; rightPar++) {
            balancer = balancer + ")";
        }
        // The "0+" prefix puts a number before any leading sign, so "-(2)" decodes as 0 + (-1)*(2)
        // = -2. Empty input becomes "0+#", whose '#' reaches the unknown-character branch of
        // decode and throws.
        return calc(decode("0+" + s + balancer));
    }


    /**
     * Returns numbers and operators with the leftmost at the bottom of each stack; the operator
     * stack holds one entry fewer than the number stack because the closing '#' is stored in sym
     * but never pushed.
     */
    private CalData decode(String s) throws Exception {


        Stack<Double> numStack = new Stack<Double>();
        Stack<Character> symStack = new Stack<Character>();
        // len is taken before '#' is appended, so the i + 1 < len checks below compare against the
        // caller's text.
        int len = s.length();
        // num holds the characters of one number literal; sym is indexed from 1 by count, so one
        // call holds at most 59 operators including the final '#'.
        char[] num = new char[100];
        char[] sym = new char[60];
        int i = 0, count = 0;
        // The '#' sentinel ends the loop once it is stored as an operator, and it also stops the
        // number and exponent scans.
        s += "#";
        System.out.println(s);
        outer:
        do {


            // Each pass begins by pushing the operator found at the end of the previous pass, so
            // operands and operators alternate on the stacks.
            if (count != 0) {
                symStack.add(sym[count]);
            }


            boolean minus = false;
            // A sign here belongs to the operand, because a binary operator before it was already
            // consumed at the end of the previous pass; "3*-2" therefore reads -2 as one number.
            if (s.charAt(i) >= 48 && s.charAt(i) <= 57 || s.charAt(i) == '.' || s.charAt(i) == '-' || s.charAt(i) == '+') {
                if (s.charAt(i) == '-') {
                    i++;
                    minus = true;
                }

                if (s.charAt(i) == '+') {
                    i++;
                }
                int nowNumLevel = 0;
                while (true) {


                    // Accepts digits, '.', 'e' and 'E' in any order; Double.parseDouble below
                    // throws NumberFormatException on malformed text such as "1.2.3".
                    if (s.charAt(i) >= 48 && s.charAt(i) <= 57 || s.charAt(i) == 'E' || s.charAt(i) == '.' || s.charAt(i) == 'e') {
                        num[nowNumLevel] = s.charAt(i);
                        nowNumLevel++;


                        i++;
                    } else {

                        // sign of an exponent such as 1e-5 belongs to the number
                        boolean exponentSign = false;
                        if ((s.charAt(i - 1) == 'e' || s.charAt(i - 1) == 'E') && (s.charAt(i) == '+' || s.charAt(i) == '-')) {

                            nowNumLevel++;
                            num[nowNumLevel - 1] = s.charAt(i);
                            i++;
                            // Setting this keeps the inner loop running, so the exponent digits
                            // after the sign go into the same literal.
                            exponentSign = true;
                        }
                        if (!exponentSign) {


                            // a lone sign becomes +1 or -1 multiplied with what follows
                            if (nowNumLevel == 0) {
                                if (minus) {
                                    numStack.add(-1.0);
                                } else {
                                    numStack.add(1.0);
                                }

                                // Continuing the outer loop skips the postfix and operator checks;
                                // the loop condition sees '*', and the next pass pushes it before
                                // parsing the operand the sign applies to.
                                count++;
                                sym[count] = '*';
                                continue outer;

                            }


                            num[nowNumLevel] = ' ';
                            // Only the first nowNumLevel characters form the literal, which cuts
                            // off characters left in the buffer by a longer earlier number.
                            String numText = new String(num).substring(0, nowNumLevel);
                            if (minus) {
                                numStack.add(Double.parseDouble("-" + numText));
                            } else {
                                numStack.add(Double.parseDouble(numText));
                            }


                            break;
                        }

                    }


                }

            } else {

                // functions are encoded as single control characters followed by a parenthesised argument
                int closing;
                // A bracketed group is decoded and evaluated recursively without the "0+" prefix;
                // i then moves to just after the matching ')'.
                if (s.charAt(i) == '(') {
                    closing = whereParClosing(s, i);
                    i++;
                    numStack.add(calc(decode(s.substring(i, closing - 1))));
                    i = closing;
                } else if (i + 1 < len && s.charAt(i) == 14) {
                    closing = whereParClosing(s, i + 1);
                    if (degree) {
                        // Degree mode turns the argument into radians first, so 30 becomes pi/6
                        // and sin gives about 0.5.
                        numStack.add(sin(Math.PI * getAns(s.substring(i + 2, closing - 1)) / 180.0));
                    } else {
                        numStack.add(sin(getAns(s.substring(i + 2, closing - 1))));
                    }
                    i = closing;
                } else if (i + 1 < len && s.charAt(i) == 15) {
                    closing = whereParClosing(s, i + 1);
                    if (degree) {
                        numStack.add(cos(Math.PI * getAns(s.substring(i + 2, closing - 1)) / 180.0));
                    } else {
                        numStack.add(cos(getAns(s.substring(i + 2, closing - 1))));
                    }
                    i = closing;
                } else if (i + 1 < len && s.charAt(i) == 16) {
                    closing = whereParClosing(s, i + 1);
                    if (degree) {
                        numStack.add(tan(Math.PI * getAns(s.substring(i + 2, closing - 1)) / 180.0));
                    } else {
                        numStack.add(tan(getAns(s.substring(i + 2, closing - 1))));
                    }

                    i = closing;
                } else if (i + 1 < len && s.charAt(i) == 17) {
                    closing = whereParClosing(s, i + 1);
                    if (degree) {
                        // For inverse functions the result, not the argument, is converted, so an
                        // argument of 1 gives 90 in degree mode.
                        numStack.add(asin(getAns(s.substring(i + 2, closing - 1))) * 180.0 / Math.PI);
                    } else {
                        numStack.add(asin(getAns(s.substring(i + 2, closing - 1))));
                    }
                    i = closing;
                } else if (i + 1 < len && s.charAt(i) == 18) {
                    closing = whereParClosing(s, i + 1);
                    if (degree) {
                        numStack.add(acos(getAns(s.substring(i + 2, closing - 1))) * 180.0 / Math.PI);
                    } else {
                        numStack.add(acos(getAns(s.substring(i + 2, closing - 1))));
                    }
                    i = closing;
                } else if (i + 1 < len && s.charAt(i) == 19) {
                    closing = whereParClosing(s, i + 1);
                    if (degree) {
                        numStack.add(atan(getAns(s.substring(i + 2, closing - 1))) * 180.0 / Math.PI);
                    } else {
                        numStack.add(atan(getAns(s.substring(i + 2, closing - 1))));
                    }
                    i = closing;
                } else if (i + 1 < len && s.charAt(i) == 20) {
                    closing = whereParClosing(s, i + 1);
                    // Codes 20 and 22 are the natural and base-10 logarithms, and 21 and 23 the
                    // matching powers of e and 10; none of them depends on the degree flag.
                    numStack.add(log(getAns(s.substring(i + 2, closing - 1))));
                    i = closing;
                } else if (i + 1 < len && s.charAt(i) == 22) {
                    closing = whereParClosing(s, i + 1);
                    numStack.add(Math.log10(getAns(s.substring(i + 2, closing - 1))));
                    i = closing;
                } else if (i + 1 < len && s.charAt(i) == 21) {
                    closing = whereParClosing(s, i + 1);
                    numStack.add(pow(Math.E, getAns(s.substring(i + 2, closing - 1))));
                    i = closing;
                } else if (i + 1 < len && s.charAt(i) == 23) {
                    closing = whereParClosing(s, i + 1);
                    numStack.add(pow(10.0, getAns(s.substring(i + 2, closing - 1))));
                    i = closing;
                } else if (i + 1 < len && s.charAt(i) == 11) {
                    closing = whereParClosing(s, i + 1);

                    numStack.add(Math.sqrt(getAns(s.substring(i + 2, closing - 1))));
                    i = closing;
                    Log.d("cal", "sqrt");
                } else if (i + 1 < len && s.charAt(i) == 12) {
                    closing = whereParClosing(s, i + 1);
                    Log.d("cal", "cube");
                    numStack.add(cbrt(getAns(s.substring(i + 2, closing - 1))));

                    i = closing;
                } else if (i < len && s.charAt(i) == 60) {
                    numStack.add(Math.E);
                    Log.d("cal", "E");
                    i++;
                } else if (i < len && s.charAt(i) == 62) {
                    numStack.add(PI);
                    Log.d("cal", "pi");
                    i++;
                } else if (i + 1 < len && s.charAt(i) == 24) {
                    closing = whereParClosing(s, i + 1);

                    numStack.add(Math.abs(getAns(s.substring(i + 2, closing - 1))));
                    Log.d("cal", "abs");
                    i = closing;
                } else
                {
                    Log.d("cal", "none" + s.charAt(i));
                    throw (new Exception("unknown error"));

                }
            }
            // An operand followed directly by '(' is multiplied by the group, so "2(3)" gives 6;
            // the operator check below records that '*'.
            if (s.charAt(i) == '(') {
                sym[count + 1] = '*';
            } else if (s.charAt(i) == '^') {
                i++;
                int starter = i;
                if (s.charAt(i) == '-') {
                    i++;
                }
                // A constant or a function right after '^' starts the exponent run as well.
                if (s.charAt(i) == 60 || s.charAt(i) == 62) {
                    i++;
                } else if (s.charAt(i) >= 11 && s.charAt(i) <= 24) {
                    i = whereParClosing(s, i + 1);
                }
                // The run stops at the first character other than digits, '.', '^' and brackets,
                // and a '(' jumps past its match; "2^3*4" raises 2 to 3 and then multiplies by 4,
                // giving 32.
                while (s.charAt(i) == '^' || s.charAt(i) == '(' || s.charAt(i) == ')' || s.charAt(i) == '.' || s.charAt(i) >= 48 && s.charAt(i) <= 57) {

                    if (s.charAt(i) == '^' && (!(s.charAt(i + 1) == '-'))) {
                        i++;
                    } else if (s.charAt(i) == '^' && (s.charAt(i + 1) == '-')) {
                        i += 2;
                    } else if (s.charAt(i) == '(') {
                        i = whereParClosing(s, i);

                    } else {
                        i++;
                    }
                }
                // The base is the operand just pushed, so '^' binds tighter than every binary
                // operator.
                numStack.add(orderOpp(numStack.pop(), s.substring(starter, i)));
            } else if (s.charAt(i) == 238) {
                i++;
                numStack.push(pow(numStack.pop(), 2.0));
            } else if (s.charAt(i) == 239) {
                i++;
                numStack.push(pow(numStack.pop(), 3.0));
            } else if (s.charAt(i) == 240) {
                i++;
                numStack.push(pow(numStack.pop(), -1));
            } else if (s.charAt(i) == '!') {
                i++;

                double factorial = 1;
                double n = numStack.pop();
                // The small offset absorbs rounding, so 4.9999999 counts as 5 and gives 120; a
                // fractional value is truncated, so 3.5 gives 2*3 = 6, and anything below 2 gives
                // 1.
                n += 0.0001;
                // Inputs of 350 or more skip the loop and give infinity; from 171 upward the
                // product already overflows to infinity inside the loop.
                if (n < 350) {
                    for (int j = 2; j <= n; j++) {
                        factorial *= j;
                    }
                } else {
                    factorial = Double.POSITIVE_INFINITY;

                }
                numStack.push(factorial);
            }
            // After an operand comes either a binary operator or '#', which is stored and skipped,
            // or anything else, which is left in place with an implied '*', so a number followed
            // by the pi code multiplies.
            if (s.charAt(i) == '/' || s.charAt(i) == '*' || s.charAt(i) == '+' || s.charAt(i) == '-' || s.charAt(i) == '#') {
                count++;
                sym[count] = s.charAt(i);
                i++;
            } else {
                count++;
                sym[count] = '*';
            }

        } while (sym[count] != '#');
        return new CalData(numStack, symStack);

    }


    /**
     * Splits decoded input into additive terms: each + or - stores the current term and starts a
     * new one with the signed next number, and * and / fold into the current term. For "3-2*4+1"
     * the terms are 3, -8 and 1, with 1 on top. Throws on any operator other than the four.
     */
    private Stack<Double> getNumStack(CalData calData) throws Exception {
        Stack<Double> num = new Stack<Double>();
        Stack<Double> terms = new Stack<Double>();
        Stack<Double> numStack = calData.getDStack();
        Stack<Character> syms = new Stack<Character>();
        Stack<Character> symStack = calData.getCStack();
        double ans = 0;
        // Moving each stack onto a new one reverses it, so pops return the leftmost entries first;
        // this empties the CalData stacks.
        while (!numStack.isEmpty()) {
            num.push(numStack.pop());
        }
        while (!symStack.isEmpty()) {
            syms.push(symStack.pop());
        }
        if (!num.isEmpty()) {
            ans = num.pop();
        }
        // A single number, or none, gives exactly one term; with no numbers that term is 0.
        if (num.isEmpty()) {
            terms.add(ans);
            return (terms);
        }
        while (!num.isEmpty()) {
            if (!num.isEmpty()) {
                do {
                    if (syms.peek() == '-' || syms.peek() == '+') {
                        char x = syms.pop();
                        terms.add(ans);
                        if (x == '+') ans = num.pop();
                        else ans = -num.pop();
                    } else break;
                } while (!num.isEmpty());

                // Each branch stores the open term when the numbers run out, so the last term is
                // stored once.
                if (num.isEmpty()) terms.add(ans);
            }
            if (!num.isEmpty()) {
                do {
                    if (syms.peek() == '/' || syms.peek() == '*') {
                        char x = syms.pop();
                        double y = num.pop();
                        if (x == '*') ans *= y;
                        else if (x == '/') ans /= y;
                    } else break;
                } while (!num.isEmpty());
                if (num.isEmpty()) terms.add(ans);
            }
            if (!num.isEmpty()) {
                if (syms.peek() != '/' && syms.peek() != '*' && syms.peek() != '+' && syms.peek() != '-') {
                    throw (new Exception("" + syms.peek()));
                }
            }
        }
        if(!syms.isEmpty())throw (new Exception("error"));
        return (terms);
    }

    /**
     * Unlike getAns, this decodes the text as given, without the "0+" prefix or bracket balancing.
     */
    Stack<Double> getStack(String s) throws Exception {
        return getNumStack(decode(s));
    }


    /**
     * Scans from i until the first '(' at or after i is matched, and returns the index just after
     * its ')'. For "(a(b))c" with i = 0 it returns 6, so callers use closing - 1 for the ')'
     * itself. Without a matching ')', charAt runs past the end and throws.
     */
    private int whereParClosing(String cmd, int i) {
        int depth = 0;
        int start = 0;
        do {
            if (start > 0 && depth == 0) {
                return i; // depth is back to 0: return the position
            }
            if (cmd.charAt(i) == '(') {
                depth++;
                start++;
            }
            if (cmd.charAt(i) == ')') {
                depth--;
            }
            i++;
        } while (true);


    }


    /**
     * The exponent text goes through getAns, so it may itself hold powers, brackets and function
     * calls.
     */
    private double orderOpp(double i, String s) throws Exception {
        return (pow(i, getAns(s)));
    }

    /**
     * Evaluates left to right. Each operand after a + or - first takes in the * and / that follow
     * it, then is applied to the running answer with the operator before it. An empty number stack
     * gives 0, and any operator that is not * / or + is treated as '-'.
     */
    private double calc(CalData caldata) {
        Stack<Double> num = new Stack<Double>();
        Stack<Double> numStack = caldata.getDStack();
        Stack<Character> syms = new Stack<Character>();
        Stack<Character> symStack = caldata.getCStack();
        double ans;
        // Reversing both stacks puts the leftmost number and operator on top.
        while (!numStack.isEmpty()) {
            num.push(numStack.pop());
        }
        while (!symStack.isEmpty()) {
            syms.push(symStack.pop());
        }
        if (!num.isEmpty()) {

            ans = num.pop();
        } else {
            ans = 0;
        }

        while (!num.isEmpty()) {

            char sym = syms.pop();


            double k = num.pop();
            // After + or -, the * and / that follow are folded into k first; for "8-2*3" k becomes
            // 6 and ans 8 - 6 = 2. After * or / there is no look-ahead, so "2*3+4" gives 6 and
            // then 10.
            if (!num.isEmpty() && sym != '*' && sym != '/') {
                do {
                    if (syms.peek() == '/' || syms.peek() == '*') {
                        char x = syms.pop();
                        double y = num.pop();
                        if (x == '*') k *= y;
                        else if (x == '/') k /= y;
                    } else break;
                } while (!num.isEmpty());

            }

            if (sym == '*') {
                ans *= k;
            } else if (sym == '/') {
                ans /= k;
            } else if (sym == '+') {
                ans += k;
            } else {
                ans -= k;
            }
        }

        return (ans);
    }

    /**
     * Pairs the two stacks that decode fills; calc and getNumStack empty them while reading, so
     * each instance can be evaluated only once.
     */
    private class CalData {

        Stack<Double> numbers;
        Stack<Character> operators;

        CalData(Stack<Double> numbers, Stack<Character> operators) {
            this.numbers = numbers;
            this.operators = operators;
        }

        Stack<Double> getDStack() {
            return (numbers);
        }

        Stack<Character> getCStack() {
            return (operators);
        }
    }
}

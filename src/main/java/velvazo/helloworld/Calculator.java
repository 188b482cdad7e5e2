package velvazo.helloworld;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import java.math.BigDecimal;
import java.math.MathContext;
import java.security.MessageDigest;
import java.text.NumberFormat;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * steps and tokens are shared statics. evaluate resets both, so a second evaluation started before
 * the first ends overwrites them.
 */
public final class Calculator {
    // 存储每步运算公式
    public static String steps;

    // 当前正在计算的令牌列表
    public static List tokens;

    /**
     * 四舍五入到指定的小数点位数
     */
    public static Double roundTo(Double d, int decimal) {
        // new BigDecimal(double) takes the exact binary value, so a decimal half may round down.
        // For example, 2.675 to 2 places gives 2.67, since the stored double is slightly below
        // 2.675. NaN or an infinite value makes the constructor throw NumberFormatException.
        BigDecimal bd = new BigDecimal(d.doubleValue());
        bd = bd.setScale(decimal, BigDecimal.ROUND_HALF_UP);
        return Double.valueOf(bd.doubleValue());
    }

    /**
     * 重置运算步骤，保存令牌列表，调用evaluateTokens完成表达式运算并返回结果。
     */
    public static String evaluate(Context context, List list) {
        // The list passed in becomes the static tokens that recordStep prints. It is rewritten in
        // place, and its first element ends up holding the result.
        Calculator.steps = "";
        Calculator.tokens = list;
        return evaluateTokens(context, Calculator.tokens, false);
    }

    /**
     * Reduces bracket pairs from the innermost outward, calling a function whose name precedes
     * "(", then evaluates what remains. The list is changed in place.
     */
    public static String evaluateTokens(Context context, List subStrList, boolean calFun) {
        // 1、查看列表中的括号对个数，并找到其中的最深层。
        int deep = 0;
        int maxDeep = 0;
        for (int i = 0; i < subStrList.size(); i++) {
            String token = (String) subStrList.get(i);
            if ("(".equals(token)) {
                deep++;
            }

            if (")".equals(token)) {
                deep--;
            }

            if (maxDeep < deep) {
                maxDeep = deep;
            }
        }

        System.out.println("最深括号层数：" + maxDeep);

        // 2、对于最深层(1,2,3,...)；由于当前最深层可能有多对括号，所以需要对最深层再次进行判断，并依次计算其值。
        for (int k = maxDeep; k > 0; k--) {
            System.out.println("当前括号层数：" + k);

            // 获取当前最深层括号的个数；
            deep = 0;
            int bracketCount = 0;
            for (int i = 0; i < subStrList.size(); i++) {
                String token = (String) subStrList.get(i);
                if ("(".equals(token)) {
                    deep++;
                    if (deep == k) {
                        bracketCount++;
                    }
                }

                if (")".equals(token)) {
                    deep--;
                    if (deep == k) {
                        bracketCount++;
                    }
                }
            }

            System.out.println("当前最深层的个数：" + bracketCount);

            // 最后得到多个括号对，并分别计算其值。
            for (int i = 0; i < bracketCount; i++) {
                deep = 0;

                // 初始位置，结束位置
                int startPos = 0;
                int endPos = 0;
                boolean leftFound = false;
                boolean rightFound = false;
                // Each pass rescans from the start because the previous pass rewrote the list.
                // Only a "(" reaching depth k is taken. Once deeper levels are reduced, the first
                // ")" after it is its own closing bracket.
                for (int j = 0; j < subStrList.size(); j++) {
                    String token = (String) subStrList.get(j);
                    if ("(".equals(token)) {
                        deep++;
                        if (deep == k) {
                            leftFound = true;
                            startPos = j;
                        }
                    }

                    if (")".equals(token)) {
                        deep--;
                        if (leftFound) {
                            rightFound = true;
                            endPos = j;
                        }
                    }

                    if (rightFound) {
                        break;
                    }
                }

                System.out.println("开始括号位置:" + startPos);
                System.out.println("结束括号位置:" + endPos);
                // If no "(" at depth k remains, both positions stay 0 and the pass does nothing.
                if (endPos > startPos) {
                    // 如果位于括号(左括号的前面一个字符)内为函数，提取该函数和函数内表达式的值。
                    int preBracketPos = startPos - 1;
                    if (preBracketPos >= 0 && Calculator.isFunctionName(context, (String) subStrList.get(preBracketPos))) {
                        List singleList = subStrList.subList(startPos + 1, endPos);

                        // 插入漏掉的乘号
                        int multiCount = insertMultiplications(context, singleList);
                        // singleList is a view of subStrList, so each "×" inserted there shifts
                        // the closing bracket right by one; endPos must follow it.
                        endPos += multiCount;

                        // 根据逗号分隔为参数列表，每个逗号前分隔一个字符组，作为计算表达式的值；
                        List paramList = new LinkedList();
                        // Arguments are evaluated from the last comma backwards, and the list is
                        // reversed afterwards to restore call order. Each evaluateArithmetic call
                        // collapses its segment in place, which only shifts tokens after m, so the
                        // indices still to visit stay valid. endPos then moves to the comma so the
                        // next segment ends there. Example: max(2,3) yields 3.0 then 2.0, reversed
                        // to 2.0, 3.0. With empty brackets, as in random(), the loop never runs
                        // and paramList stays empty.
                        for (int m = endPos - 1; m >= startPos + 1; m--) {
                            String token = (String) subStrList.get(m);
                            if (",".equals(token)) {
                                List listEnd = subStrList.subList(m + 1, endPos);
                                System.out.println("list[" + m + "] =" + listEnd);

                                double valueEnd = Calculator.evaluateArithmetic(context, listEnd, calFun);
                                paramList.add(valueEnd);
                                endPos = m;
                            } else if (m == startPos + 1) {
                                // 当到参数列表表首时，直接计算该参数的值
                                List listEnd = subStrList.subList(startPos + 1, endPos);
                                System.out.println("listEnd[" + m + "] =" + listEnd);

                                double valueEnd = Calculator
                                        .evaluateArithmetic(context, listEnd, calFun);
                                paramList.add(valueEnd);
                            }
                        }

                        // 颠倒列表中元素的顺序
                        Collections.reverse(paramList);

                        // 取括号前面的字符，根据该字符查找对应的函数，并计算函数的值
                        double result = Calculator.applyFunction(context, (String) subStrList.get(preBracketPos),
                                paramList);

                        System.out.println("result=" + result);

                        System.out.println("BEFORE subStrList=" + subStrList);

                        // 遍历删除结束括号前的所有字符，含左括号字符
                        boolean isFound = false;
                        // Removes tokens at startPos, from "(" up to and including the first ")".
                        // By now that ")" closes this call, because the arguments have already
                        // collapsed. endSize only caps the number of passes.
                        for (int t = startPos, endSize = subStrList.size(); t < endSize; t++) {
                            String removeStr = (String) subStrList.get(startPos);
                            if (")".equals(removeStr)) {
                                isFound = true;
                            }

                            subStrList.remove(startPos);

                            System.out.println("t=" + t + "   subStrList=" + subStrList);
                            if (isFound) {
                                break;
                            }
                        }

                        System.out.println("AFTER subStrList=" + subStrList);
                        // 将函数名所在位置置为函数计算的值result
                        subStrList.set(startPos - 1, String.valueOf(result));

                        Calculator.recordStep(calFun);
                    } else {
                        // 不是函数,只是单纯计算
                        // 这里返回的值可能为整数也可以是浮点数
                        double valueEnd = evaluateArithmetic(context, subStrList.subList(startPos + 1, endPos), calFun);
                        System.out.println("本次结果为：" + valueEnd);
                        System.out.println(subStrList);

                        // 删除本次计算过的括号对
                        subStrList.remove(startPos);
                        // After evaluateArithmetic the bracket contents have collapsed to one
                        // value token, so the list reads "(", value, ")" from startPos. Removing
                        // startPos drops "(" and leaves ")" at startPos + 1. Example: "(", "2",
                        // "+", "3", ")" becomes "(", "5.0", ")" and then "5.0".
                        subStrList.remove(startPos + 1);

                        // 简化输出表达式
                        Calculator.recordStep(calFun);
                    }

                    System.out.println("subStrList=" + subStrList);
                }
            }
        }

        /**
         * 当无最深层的括号对或者括号对数为0时，直接对列表里难得字符组元素进行计算即可；
         */
        Double result = evaluateArithmetic(context, subStrList, calFun);

        String finalResultStr = "";
        // Inside a custom function (calFun) the raw Double text is returned for applyFunction to
        // parse; display preferences apply only to the outermost result.
        if (calFun) {
            finalResultStr = result.toString();
        } else {
            // 判断是否使用科学计数法格式化数字显示
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            boolean scientific = prefs.getBoolean("scientific_notation_check_box", false);

            // 获得保留小数点位数
            String digitsNumberStr = prefs.getString("decimal_place_list_preference", "14");

            // 当不用科学计数法时,将结果保留N位小数点
            if (scientific == false) {
                // 四舍五入到指定小数点位数
                int digitNum = Integer.parseInt(digitsNumberStr);
                result = roundTo(result, digitNum);
            }

            // 判断是否使用科学计数法来格式化显示结果
            NumberFormat nf = null;
            if (scientific) {
                nf = NumberFormat.getInstance(Locale.ENGLISH);
                nf.setMaximumFractionDigits(310);
                nf.setGroupingUsed(false);
                // Reparsing through Double makes the text follow Double.toString, which switches
                // to E notation below 1e-3 or from 1e7 up: 12345678 shows as 1.2345678E7.
                // Locale.ENGLISH keeps "." as the separator so the text can be parsed back.
                finalResultStr = String.valueOf(Double.valueOf(nf.format(result)));
            } else {
                nf = NumberFormat.getInstance(Locale.ENGLISH);
                nf.setMaximumFractionDigits(310);
                nf.setGroupingUsed(false);
                // Plain notation without grouping separators; the value was already rounded above.
                finalResultStr = nf.format(result);
            }

            System.out.println("finalResultStr = " + finalResultStr);

            System.out.println("运算步骤 为：  " + steps);
        }
        return finalResultStr;
    }

    /**
     * 替换字母为数值
     */
    private static void substituteValue(Context context, List strlist, int index) {
        // Each call rereads constants.xml and rebuilds the whole table.
        Constant[][] allConstants = getConstants(context);
        String token = (String) strlist.get(index);

        // 如果该数字为常数(看是否字典里是否存在此常数)，获取数字;
        boolean replaced = false;
        // The search does not stop at the first hit. A later row with the same symbol overwrites
        // the value, so built-in constants win over custom ones in row 0. X, Y and Z are checked
        // afterwards and win over both.
        for (int j = 0; j <= allConstants.length - 1; j++) {
            for (int k = 0; k <= allConstants[j].length - 1; k++) {
                if (token.equals(allConstants[j][k].symbol)) {
                    strlist.set(index, String.valueOf(allConstants[j][k].value));
                    replaced = true;
                }
            }
        }

        // 解析x,y,z的值并替换
        SharedPreferences prefs = ((Activity) context).getPreferences(Context.MODE_PRIVATE);
        String xValue = prefs.getString("x_value", "0");
        String yValue = prefs.getString("y_value", "0");
        String zValue = prefs.getString("z_value", "0");
        String[] symbols = {"X", "Y", "Z"};
        String[] symbolValue = {xValue, yValue, zValue};

        // 先替换字段X,再替换字符串Y,最后替换字符串Z.
        for (int k = 0; k <= symbols.length - 1; k++) {
            if (token.equals(symbols[k])) {
                strlist.set(index, symbolValue[k]);
                replaced = true;
            }
        }

        if (replaced) {
            // 简化输出表达式
            Calculator.recordStep(false);
        }
    }

    /**
     * 插入漏掉的乘号
     */
    private static void insertImplicitMultiply(List strlist) {
        List position = new LinkedList();
        for (int i = 0; i < strlist.size(); i++) {
            if (i + 1 < strlist.size()) {
                String str1 = (String) strlist.get(i);
                String str2 = (String) strlist.get(i + 1);

                if (isNumeric(str1) && isNumeric(str2)) {
                    position.add(i + 1);
                }
            }
        }

        if (position.size() > 0) {
            // Positions are collected left to right and inserted right to left, so earlier indices
            // stay valid. Example: "2", "3", "4" gets "×" at 2 and then at 1, giving 2×3×4.
            for (int i = position.size() - 1; i >= 0; i--) {
                int pos = ((Integer) position.get(i)).intValue();
                strlist.add(pos, "×");
            }
        }
    }

    /**
     * 输出简化的表达式
     */
    private static void recordStep(boolean basicCal) {

        if (basicCal == false) {

            String str = "";
            String previousToken = "";
            // Steps are built from the static tokens list, the same list evaluate was given and
            // that is rewritten in place. Each line therefore shows the whole expression at that
            // moment. With basicCal true nothing is recorded, which keeps custom-function
            // evaluation out of the steps.
            for (Iterator iterator = tokens.iterator(); iterator.hasNext(); ) {

                String token = (String) iterator.next();
                // Only a trailing ".0" triggers the replacement: "2.0" shows as "2".
                if (token.endsWith(".0")) {
                    token = token.replace(".0", "");
                }

                // 在数字之间插入乘号
                if (isNumeric(token) && isNumeric(previousToken)) {
                    str += "×" + token;
                } else {
                    str += token;
                }

                previousToken = token;
            }
            steps += "=" + str + "\n";
        }

    }

    /**
     * True only when Double.toString, with a trailing ".0" removed, parses as an int. 3.0 gives
     * "3" and true; 2.5 is false; 1.0E10 is false since its text keeps the exponent. A false
     * result also prints a stack trace.
     */
    private static boolean isIntegerValue(double value) {
        boolean isIntegerValue = false;
        try {
            String doubleStr = Double.toString(value);
            if (doubleStr.length() >= 2 && doubleStr.charAt(doubleStr.length() - 2) == '.'
                    && doubleStr.charAt(doubleStr.length() - 1) == '0') {
                doubleStr = doubleStr.substring(0, doubleStr.length() - 2);
            }

            Integer.valueOf(doubleStr);
            isIntegerValue = true;
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return isIntegerValue;
    }

    /**
     * 判断是否为函数
     */
    private static boolean isFunctionName(Context context, String token) {
        for (int i = 0; i < BuiltinFunctions.names.length; i++) {
            // Built-in names are compared after trimming. Custom functions match on the signature
            // text before "(" and are read from functions.xml on each call.
            if (BuiltinFunctions.names[i].trim().equals(token.trim())) {
                return true;
            }
        }

        String xmlFilePath = "/data/data/" + context.getPackageName() + "/XmlFiles";
        XmlDataFile functionFile = new XmlDataFile(xmlFilePath, "functions.xml");
        List<FunctionEntry> customFuncs = functionFile.getFunctions();
        for (Iterator iterator = customFuncs.iterator(); iterator.hasNext(); ) {
            FunctionEntry funcEntry = (FunctionEntry) iterator.next();
            String sig = funcEntry.getSignature();
            String[] signatureParts = sig.split("\\(");
            if (signatureParts[0].equals(token)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Anything Double.valueOf accepts counts, including "NaN", "Infinity", exponents such as "1E5"
     * and surrounding whitespace; "" gives false.
     */
    public static boolean isNumeric(String str) {
        boolean isNumeric = false;
        try {
            Double.valueOf(str);
            isNumeric = true;
        } catch (NumberFormatException e) {
            // 不是数字
        }

        return isNumeric;
    }

    /**
     * Row 0 holds the custom constants from constants.xml, and later rows the built-ins in groups.
     * category supplies display names by position, so the string array needs at least 63 entries.
     */
    public static Constant[][] getConstants(Context context) {
        String[] category = context.getResources().getStringArray(R.array.constant_name);

        /**
         * 建立常数配置文件对象
         */
        String xmlFilePath = "/data/data/" + context.getPackageName() + "/XmlFiles";

        // 获得常数配置文件dao对象
        XmlDataFile constantFile = new XmlDataFile(xmlFilePath, "constants.xml");
        constantFile.load();

        // 获得全部自定义常数
        Constant[] constants = constantFile.readConstants();

        // 将constants和内置常数组合拼接在一起。
        // 二维数组，首行为自定义常数
        Constant[][] allConstants = new Constant[][]{
                constants,

                // Math and Physics Constants
                {
                        // 数学常数
                        new Constant(category[0], "π", 3.141592653589793, "", ""),
                        new Constant(category[1], "e", 2.7182818284590455, "", ""),
                        // φ=(5^0.5-1)/2=0.618033988749894848204586834365638117720309179805762862135...
                        new Constant(category[2], "φ", 0.618033988749895, "", "(5<sup>1/2</sup>-1)/2")},

                // 物理常数
                {new Constant(category[3], "c", 2.997924584E08, "m·s<sup>-1</sup>", ""),
                        new Constant(category[4], "μ0", 1.2566370614e-06, "N·A<sup>-2</sup>",
                                ""),
                        new Constant(category[5], "ε0", 8.854187817e-12, "F·m<sup>-1</sup>",
                                "1/(μ0·c<sup>2</sup>)"),
                        new Constant(category[6], "Z0", 376.730313461, "μ0·c", "Ω"),
                        new Constant(category[7], "g0", 9.80665, "m·s<sup>-2</sup>", ""),
                        new Constant(category[8], "G", 6.67428e-11, "m<sup>3</sup>·kg<sup>-1</sup>·s<sup>-s</sup>", ""),
                        new Constant(category[9], "h", 6.62606896e-34, "J·s", ""),
                        new Constant(category[10], "hbar", 1.054571628e-34, "J·s", "h/(2π)"),
                        new Constant(category[11], "mP", 2.17644e-08, "kg", "(hbar·c/G)<sup>1/2<sup>"),
                        new Constant(category[12], "Tp", 1.416785E32, "K", "(hbar·c<sup>5</sup>/G)<sup>1/2</sup>/k"),
                        new Constant(category[13], "lp", 1.616252e-35, "m", "hbar/mP·c"),
                        new Constant(category[14], "tp", 5.39124e-44, "s", "lp/c")},

                // 原子物理学常数与摩尔常数
                {new Constant(category[15], "NA", 6.02214179E23, "mol<sup>-1</sup>", ""),
                        new Constant(category[16], "u", 1.660538782e-27, "kg", "1/12·m·(<sup>12</sup>C)"),
                        new Constant(category[17], "F", 96485.3399, "C·mol<sup>-1</sup>", "NA·e"),
                        new Constant(category[18], "R", 8.314472, "J·mol<sup>-1</sup>·K<sup>-1</sup>", "NA·k"),
                        new Constant(category[19], "κ", 1.3806504e-23, "J·K<sup>-1</sup>", "R/NA"),
                        new Constant(category[20], "σ", 5.6704e-08, "W·m<sup>-2</sup>·K<sup>-4</sup>",
                                "π<sup>2</sup>k<sup>4</sup>/(60hbar<sup>3</sup>·c<sup>2</sup>"),
                        new Constant(category[21], "c1", 3.74177118e-16, "W·m<sup>2</sup>",
                                "2π·h·c<sup>2</sup>"),
                        new Constant(category[22], "c2", 0.014387752, "m·K", "hc/k"),
                        new Constant(category[23], "b", 0.0028977685, "m·K",
                                "λ<sub>max</sub>·T"),
                        new Constant(category[24], "b\u02ca", 5.878933E10, "Hz·K<sup>-1</sup>",
                                "v<sub>max</sub>/T")},

                // 电磁常数
                {new Constant(category[25], "\u0435", 1.602176487e-19, "C", ""),
                        new Constant(category[26], "φ0", 2.067833667e-15, "Wb", "h/2e"),
                        new Constant(category[27], "G0", 7.7480917e-05, "s", "2e<sup>2</sup>/h"),
                        new Constant(category[28], "KJ", 4.83597891E14, "HzV<sup>-1</sup>", "2e/h"),
                        new Constant(category[29], "RK", 25812.807557, "Ω", "h/e<sup>2</sup>"),
                        new Constant(category[30], "μB", 9.27400915e-24, "J·T<sup>-1</sup>",
                                "e·hbar/2m<sub>e</sub>"),
                        new Constant(category[31], "μN", 5.05078324e-27, "J·T<sup>-1</sup>",
                                "e·hbar/2m<sub>p</sub>")},

                // 原子衍生量常数
                {new Constant(category[32], "α", 0.007297353, "",
                        "e<sup>2</sup>/(4π·ε0·hbar·c)"),
                        new Constant(category[33], "R∞", 1.097373157E07, "m<sup>-1</sup>",
                                "α<sup>2</sup>·m<sub>e·</sub>c/(2h)"),
                        new Constant(category[34], "\u0430∞", 5.2917720859e-11, "m",
                                "4π·ε0·hbar<sup>2</sup>/m<sub>e<sub>·e<sup>2</sup>"),
                        new Constant(category[35], "Eh", 4.35974394e-18, "J",
                                "2R∞·h·c"),
                        new Constant(category[36], "eV", 1.602176487e-19, "J",
                                "e/c·J"),
                        new Constant(category[37], "me", 9.10938215e-31, "kg", ""),
                        new Constant(category[38], "Me", 5.4857990943e-07, "kg·mol<sup>-1</sup>",
                                "NA·me"),
                        new Constant(category[39], "λC", 2.4263102175e-12, "m",
                                "h/m<sub>e</sub>·c"),
                        new Constant(category[40], "re", 2.8179402894e-15, "m",
                                "e<sup>2</sup>/(4π·ε0·m<sub>e</sub>·c<sup>2</sup>)"),
                        new Constant(category[41], "σe", 6.652458558e-29, "m<sup>2</sup>",
                                "(8π/3)r<sub>e</sub><sup>2</sup>"),
                        new Constant(category[42], "μe", -9.28476377e-24, "J·T<sup>-1</sup>", ""),
                        new Constant(category[43], "ae", 0.00115965218111, "", "|μe|/μB-1"),
                        new Constant(category[44], "ge", -2.0023193043622, "", "-2(1+ae)"),
                        new Constant(category[45], "γe", 1.76085977E11, "s<sup>-1</sup>T<sup>-1</sup>", "2|μe|/hbar"),
                        new Constant(category[46], "mμ", 1.8835313e-28, "kg", ""),
                        new Constant(category[47], "Mμ", 0.0001134289256, "kg·mol<sup>-1</sup>",
                                "NA·mμ"),
                        new Constant(category[48], "μμ", -4.49044786e-26, "J·T<sup>-1</sup>", ""),
                        new Constant(category[49], "aμ", 0.00116592069, "", "|μμ|/(e·hbar/2mμ)-1"),
                        new Constant(category[50], "gμ", -2.0023318414, "", "-2(1+aμ)"),
                        new Constant(category[51], "mτ", 0.0316777, "kg", ""),
                        new Constant(category[52], "Mτ", 0.00190768, "kg·mol<sup>-1</sup>",
                                "NA·mτ"),
                        new Constant(category[53], "mp", 1.672621637e-27, "kg", ""),
                        new Constant(category[54], "Mp", 0.00100727646677, "kg·mol<sup>-1</sup>",
                                "NA·mp"),
                        new Constant(category[55], "Rp", 8.768e-16, "m", ""),
                        new Constant(category[56], "μp", 1.410606662e-26, "J·T<sup>-1</sup>", ""),
                        new Constant(category[57], "gp", 5.585694713, "", "2μp/μN"),
                        new Constant(category[58], "mn", 1.674927211e-27, "kg", ""),
                        new Constant(category[59], "Mn", 0.00100866491597, "kg·mol<sup>-1</sup>",
                                "NA·mn"),
                        new Constant(category[60], "μn", -9.6623641e-27, "J·T<sup>-1</sup>", ""),
                        new Constant(category[61], "gn", -3.82608545, "", "2μn/μN)"),
                        new Constant(category[62], "γn", 1.83247185E08, "s<sup>-1</sup>T<sup>-1</sup>", "2|μn|/hbar")
                }
        };

        return allConstants;
    }

    /**
     * 只进行基本的四则运算
     */
    private static double evaluateArithmetic(Context context, List subStrList, boolean basicCal) {

        // Works in this order on the list it is given, rewriting it in place: implicit "×",
        // leading minus, !, %, ‰, √, ^, × and ÷, + and −, then a product of whatever remains.
        // Example: 2+3×4 reduces to 2+12.0 and then 14.0.
        System.out.println("开始计算基本算式： " + subStrList.toString());

        // 插入可省略乘号
        insertMultiplications(context, subStrList);

        // 加负号时，在列表首部添加一个0元素
        if (subStrList != null && subStrList.size() > 1 && ((String) subStrList.get(0)).equals("-")) {
            subStrList.add(0, "0");
        }

        // 阶乘运算 1,2,3,...计算其值；
        int factorialCount = 0;
        for (int i = 0; i < subStrList.size(); i++) {
            String token = (String) subStrList.get(i);
            if ("!".equals(token)) {
                factorialCount++;
            }
        }

        // Each pass handles the leftmost "!" and restarts the scan, because removing a token
        // shifts the indices. The number of passes was counted beforehand.
        for (int i = 0; i < factorialCount; i++) {
            for (int j = 0; j < subStrList.size(); j++) {
                String token = (String) subStrList.get(j);
                if ("!".equals(token)) {
                    // The operand must be an integral value that fits an int after dropping a
                    // trailing ".0"; e.g. "5.0" gives 120.0. The product is a double, so 170! is
                    // still finite but 171! becomes Infinity. Zero or a negative operand gives 1.
                    String num = (String) subStrList.get(j - 1);

                    // 当入数字符中带有小数点,并且小数点后只有0时。去掉其后边的0，方便后边的二次解析
                    if (num.length() > 2 && num.charAt(num.length() - 2) == '.'
                            && num.charAt(num.length() - 1) == '0') {
                        num = num.substring(0, num.length() - 2);
                    }

                    int n = Integer.valueOf(num);

                    long k = 1L;
                    double result = 1.0D;
                    while (k <= n) {
                        result *= k;
                        k++;
                    }

                    // 删除所有"!",同时添加计算结果(统一删除前一个字符);
                    subStrList.remove(j - 1);
                    subStrList.set(j - 1, String.valueOf(result));

                    // 简化输出表达式
                    Calculator.recordStep(basicCal);
                    break;
                }
            }
        }

        // 插入可省略乘号
        insertImplicitMultiply(subStrList);

        // 百分之X运算 (1%,2%,3%....) 计算其值；
        int percentCount = 0;
        // By here a reduced factorial may sit next to a number, as 3!2 becoming 6.0, 2. The call
        // above has joined such pairs with "×".
        for (int i = 0; i < subStrList.size(); i++) {
            String token = (String) subStrList.get(i);
            if ("%".equals(token)) {
                percentCount++;
            }
        }

        for (int i = 0; i < percentCount; i++) {
            int j = 0;
            while (j < subStrList.size()) {
                String token = (String) subStrList.get(j);
                if ("%".equals(token)) {
                    String num = (String) subStrList.get(j - 1);
                    // Example: "50", "%" becomes "0.5"; "‰" below divides by 1000 the same way.
                    double result = Double.valueOf(num) / 100;

                    // 删除所有"%",同时添加计算结果(统一删除前一个字符);
                    subStrList.remove(j - 1);
                    subStrList.set(j - 1, String.valueOf(result));

                    // 简化输出表达式
                    Calculator.recordStep(basicCal);
                    break;
                }
                j++;
            }
        }

        // 插入可省略乘号
        insertImplicitMultiply(subStrList);

        // 千分之X运算 (1‰,2‰,3‰....) 计算其值；
        int permilleCount = 0;
        for (int i = 0; i < subStrList.size(); i++) {
            String token = (String) subStrList.get(i);
            if ("‰".equals(token)) {
                permilleCount++;
            }
        }

        for (int i = 0; i < permilleCount; i++) {
            int j = 0;
            while (j < subStrList.size()) {
                String token = (String) subStrList.get(j);
                if ("‰".equals(token)) {
                    String num = (String) subStrList.get(j - 1);
                    double result = Double.valueOf(num) / 1000;

                    // 删除所有"‰",同时添加计算结果(统一删除前一个字符);
                    subStrList.remove(j - 1);
                    subStrList.set(j - 1, String.valueOf(result));

                    // 简化输出表达式
                    Calculator.recordStep(basicCal);
                    break;
                }
                j++;
            }
        }

        // 插入可省略乘号
        insertImplicitMultiply(subStrList);

        // 根号运算
        int rootSignCount = 0;
        for (int i = 0; i < subStrList.size(); i++) {
            String token = (String) subStrList.get(i);
            if ("√".equals(token)) {
                rootSignCount++;
            }
        }

        // A leading "√", or one after an operator, takes the square root of the next value. A
        // number before it is the root index, so 3√8 = 8^(1/3) = 2.0. Operands are resolved from
        // constants and X, Y, Z first.
        for (int i = 0; i < rootSignCount; i++) {
            int j = 0;
            while (j < subStrList.size()) {
                String token = (String) subStrList.get(j);
                if ("√".equals(token)) {

                    // 如果"√"为首字符,只替换根号后面的数字
                    if (j == 0) {
                        substituteValue(context, subStrList, j + 1);
                    } else {
                        // 如果"√"根号前面的数字不为常数，则将其替换为对应的数值。
                        substituteValue(context, subStrList, j - 1);

                        // 如果"√"根号后面的数字不为常数，则将其替换为对应的数值。
                        substituteValue(context, subStrList, j + 1);
                    }

                    double result = 0.0D;
                    // 如果"√"为首字符，前面没有要处理的数字 ,默认取根号后面数字的根号(2)次方。
                    if (j == 0) {
                        // 判断 √ 后面的数字
                        String strTemp = (String) subStrList.get(j + 1);
                        double num2 = Double.valueOf(strTemp);
                        // 删除所有"√",同时添加计算结果;
                        subStrList.remove(j);

                        // 开平方
                        result = Math.pow(num2, 0.5);
                        subStrList.set(j, String.valueOf(result));
                    } else {
                        // 判断 √ 前面的数字
                        String strTemp = (String) subStrList.get(j - 1);
                        if (isNumeric(strTemp)) {
                            double num1 = Double.valueOf(strTemp);
                            // 判断 √ 后面的数字
                            strTemp = (String) subStrList.get(j + 1);
                            double num2 = Double.valueOf(strTemp);
                            // 删除所有"√",同时添加计算结果;
                            subStrList.remove(j - 1);
                            // Removing twice at j-1 drops the index and "√", leaving the radicand
                            // at j-1 to take the result.
                            subStrList.remove(j - 1);

                            // n次根号公式是 x^(1/n)
                            result = Math.pow(num2, 1 / num1);
                            subStrList.set(j - 1, String.valueOf(result));
                        } else {
                            // 判断 √ 后面的数字
                            strTemp = (String) subStrList.get(j + 1);
                            double num2 = Double.valueOf(strTemp);
                            // 删除所有"√",同时添加计算结果;
                            subStrList.remove(j);

                            // 开平方
                            result = Math.pow(num2, 0.5);
                            subStrList.set(j, String.valueOf(result));
                        }
                    }

                    // 简化输出表达式
                    Calculator.recordStep(basicCal);
                    break;
                }
                j++;
            }
        }

        // 计算乘方，从2,3,...依次计算其值；
        int exponentiationCount = 0;
        for (int i = 0; i < subStrList.size(); i++) {
            String token = (String) subStrList.get(i);
            if ("^".equals(token)) {
                exponentiationCount++;
            }
        }

        // 将乘方替换为对应的值， m^2;
        for (int i = 0; i < exponentiationCount; i++) {
            // Powers are taken leftmost first, so 2^3^2 is (2^3)^2 = 64.
            int j = 0;
            while (j < subStrList.size()) {
                String token = (String) subStrList.get(j);
                if ("^".equals(token)) {

                    // 如果"^"前面的数字不为常数，则将其替换为对应的数值。
                    substituteValue(context, subStrList, j - 1);

                    // 如果"^"后面的数字不为常数，则将其替换为对应的数值。
                    substituteValue(context, subStrList, j + 1);

                    // 判断 ^ 前面的数字
                    String num1Str = (String) subStrList.get(j - 1);
                    // 判断 ^ 后面的数字
                    String num2Str = (String) subStrList.get(j + 1);

                    double num1 = Double.valueOf(num1Str);
                    double num2 = Double.valueOf(num2Str);

                    // 删除所有"^",同时添加计算结果;
                    subStrList.remove(j - 1);
                    subStrList.remove(j - 1);

                    double result = 0.0D;

                    // 判断指数是否为整数
                    if (isIntegerValue(num2)) {
                        // 如果为整数，用大数类执行乘方计算。
                        String num2Temp = Double.toString(num2);
                        if (num2Temp.length() >= 2 && num2Temp.charAt(num2Temp.length() - 2) == '.'
                                && num2Temp.charAt(num2Temp.length() - 1) == '0') {
                            num2Temp = num2Temp.substring(0, num2Temp.length() - 2);
                        }

                        int nInt = Integer.valueOf(num2Temp);

                        // 先用大数类Bigdecimal执行乘方运算，然后将其结果转换为double值;
                        if (nInt > 0) {
                            BigDecimal bdObj = new BigDecimal(num1Str);
                            BigDecimal bdResult = bdObj;
                            for (int k = 0; k < nInt - 1; k++) {
                                bdResult = bdResult.multiply(bdObj, MathContext.DECIMAL128);
                            }

                            System.out.println("bdResult=" + bdResult);
                            result = bdResult.doubleValue();
                            System.out.println("resultValue=" + result);
                        } else {
                            result = Math.pow(num1, num2);
                        }
                    } else {
                        result = Math.pow(num1, num2);
                    }

                    // 设置新值
                    subStrList.set(j - 1, String.valueOf(result));

                    // 简化输出表达式
                    Calculator.recordStep(basicCal);
                    break;
                }
                j++;
            }
        }

        // 第四级运算，计算乘除运算,从左往右，依次计算 × 及 ÷ ；
        // 第五级运算，计算加减运算,从左到右，依次计算+ 和 - ；
        int additionCount = 0;
        int multiplicationCount = 0;
        for (int i = 0; i < subStrList.size(); i++) {
            String curStr = (String) subStrList.get(i);

            if ("+".equals(curStr) || "-".equals(curStr)) {
                additionCount++;
            }

            if ("×".equals(curStr) || "÷".equals(curStr) || "*".equals(curStr) || "/".equals(curStr)) {
                multiplicationCount++;
            }
        }

        // 计算 * / ，先计算乘除
        for (int i = 0; i < multiplicationCount; i++) {
            // 查找不带括号计算符合运算顺序的 * 或 / ；
            int j = 0;
            // Each pass takes the leftmost "×", "*", "÷" or "/", so 8÷2×4 is (8÷2)×4 = 16.
            while (j < subStrList.size()) {
                String str1 = (String) subStrList.get(j);
                String num1string = "";
                String num2string = "";
                if (("×".endsWith(str1)) || ("*".endsWith(str1))) {
                    // 如果"*"前面的数字不为常数，则将其替换为对应的数值。
                    substituteValue(context, subStrList, j - 1);

                    // 如果"*"后面的数字不为常数，则将其替换为对应的数值。
                    substituteValue(context, subStrList, j + 1);

                    // 获取乘号前(j-1)和后(j+1)位置的数字进行乘法运算
                    num1string = (String) subStrList.get(j - 1);

                    // 获取乘号后面的数字
                    num2string = (String) subStrList.get(j + 1);

                    // 使用Bigdecimal类进行乘法运算
                    BigDecimal bd1 = new BigDecimal(num1string);
                    BigDecimal bd2 = new BigDecimal(num2string);

                    // Operands go through BigDecimal(String), so 0.1×3 gives exactly 0.3. Text
                    // such as "NaN" or "Infinity" throws NumberFormatException.
                    double result = bd1.multiply(bd2).doubleValue();

                    // 删除运算符两端数字,添加新数字
                    subStrList.remove(j - 1);
                    subStrList.remove(j - 1);
                    subStrList.set(j - 1, String.valueOf(result));

                    // 简化输出表达式
                    Calculator.recordStep(basicCal);
                    break;
                }

                if (("÷".endsWith(str1)) || ("/".endsWith(str1))) {
                    // 如果"/"前面的数字不为常数，则将其替换为对应的数值。
                    substituteValue(context, subStrList, j - 1);

                    // 如果"/"后面的数字不为常数，则将其替换为对应的数值。
                    substituteValue(context, subStrList, j + 1);

                    // 获取除号前(j-1)和后(j+1)位置的数字进行除法运算
                    num1string = (String) subStrList.get(j - 1);

                    // 获取除号后面的数字
                    num2string = (String) subStrList.get(j + 1);

                    // 使用BigDecimal以25位有效数字的精度进行除法
                    BigDecimal bd1 = new BigDecimal(num1string);
                    BigDecimal bd2 = new BigDecimal(num2string);

                    // Division keeps 25 significant digits before converting: 1÷3 becomes
                    // 0.3333333333333333. A zero divisor throws ArithmeticException instead of
                    // giving Infinity.
                    double result = bd1.divide(bd2, new MathContext(25)).doubleValue();

                    // 删除运算符两端数字,添加新数字
                    subStrList.remove(j - 1);
                    subStrList.remove(j - 1);
                    subStrList.set(j - 1, String.valueOf(result));

                    // 简化输出表达式
                    Calculator.recordStep(basicCal);
                    break;
                }

                j++;
            }
        }

        // 计算 + - , 从左到右,依次相加和相减.
        for (int i = 0; i < additionCount; i++) {
            // 查找不带括号计算符合运算顺序的 + 或 - ；
            int j = 0;
            // + and − are likewise taken leftmost first, so 5-2+1 = 4, not 2.
            while (j < subStrList.size()) {
                String str1 = (String) subStrList.get(j);
                String num1string = "";
                String num2string = "";

                if (("+".endsWith(str1))) {
                    // 如果"+"前面的数字不为常数，则将其替换为对应的数值。
                    substituteValue(context, subStrList, j - 1);

                    // 如果"+"后面的数字不为常数，则将其替换为对应的数值。
                    substituteValue(context, subStrList, j + 1);

                    // 获取加号前(j-1)和后(j+1)位置的数字进行加法运算
                    num1string = (String) subStrList.get(j - 1);

                    // 获取加号后面的数字
                    num2string = (String) subStrList.get(j + 1);

                    // 使用Bigdecimal类进行加法运算
                    BigDecimal bd1 = new BigDecimal(num1string);
                    BigDecimal bd2 = new BigDecimal(num2string);

                    // 0.1+0.2 gives 0.3 here rather than 0.30000000000000004, because the sum is
                    // exact before conversion.
                    double result = bd1.add(bd2).doubleValue();

                    // 删除运算符两端数字,添加新数字
                    subStrList.remove(j - 1);
                    subStrList.remove(j - 1);
                    subStrList.set(j - 1, String.valueOf(result));

                    // 简化输出表达式
                    Calculator.recordStep(basicCal);

                    System.out.println("token = " + str1);
                    System.out.println("subStrList = " + subStrList);
                    break;
                }

                if (("-".endsWith(str1))) {
                    // 如果"-"前面的数字不为常数，则将其替换为对应的数值。
                    substituteValue(context, subStrList, j - 1);

                    // 如果"-"后面的数字不为常数，则将其替换为对应的数值。
                    substituteValue(context, subStrList, j + 1);

                    // 获取减号前(j-1)和后(j+1)位置的数字进行减法运算
                    num1string = (String) subStrList.get(j - 1);

                    // 获取减号后面的数字
                    num2string = (String) subStrList.get(j + 1);

                    // 使用Bigdecimal类进行减法运算
                    BigDecimal bd1 = new BigDecimal(num1string);
                    BigDecimal bd2 = new BigDecimal(num2string);

                    System.out.println("bd1=" + bd1 + " " + "bd2=" + bd2);

                    double result = bd1.subtract(bd2).doubleValue();

                    // 删除运算符两端数字,添加新数字
                    subStrList.remove(j - 1);
                    subStrList.remove(j - 1);
                    subStrList.set(j - 1, String.valueOf(result));

                    // 简化输出表达式
                    Calculator.recordStep(basicCal);
                    break;
                }

                j++;
            }
        }

        // 替换最后的数字
        substituteValue(context, subStrList, 0);

        System.out.println("最后剩下的平级字符组为：" + subStrList.toString());
        // 计算最后无括号时的结果(相乘)。
        Double result = 1.0D;
        // Any tokens still left are multiplied together. Empty strings, such as the one tokenize
        // appends after a final operator, and ")" are skipped. With a single value the result is
        // that value.
        for (int i = 0; i < subStrList.size(); i++) {
            String str1 = (String) subStrList.get(i);
            if (str1 != null && !str1.equals("") && !str1.equals(")")) {
                result = result * Double.parseDouble(str1);
                if (i > 0) {
                    subStrList.remove(i);
                    subStrList.set(i - 1, String.valueOf(result));

                    // 简化输出表达式
                    Calculator.recordStep(basicCal);
                }
            }
        }

        System.out.println("本次基本算式结果为：" + result);

        // The first slot takes the result so a caller's sublist collapses to it; evaluateTokens
        // relies on this to drop the brackets around it.
        subStrList.set(0, String.valueOf(result));

        return result;
    }

    /**
     * 插入可省略乘号
     *
     * @return 插入的乘号个数
     */
    private static int insertMultiplications(Context context, List strlist) {
        int count = 0;
        List position = new LinkedList();
        for (int i = 0; i < strlist.size(); i++) {
            if (i + 1 < strlist.size()) {
                // 替换字母为数值
                substituteValue(context, strlist, i);
                substituteValue(context, strlist, i + 1);

                String str1 = (String) strlist.get(i);
                String str2 = (String) strlist.get(i + 1);

                if (isNumeric(str1) && isNumeric(str2)) {
                    position.add(i + 1);
                }
            }
        }

        if (position.size() > 0) {
            for (int i = position.size() - 1; i >= 0; i--) {
                int pos = ((Integer) position.get(i)).intValue();
                strlist.add(pos, "×");
                count++;
            }

            System.out.println("插入乘号后的算式为： " + strlist.toString());
        }

        // The count lets a caller holding an end index into the same list shift it.
        return count;
    }

    /**
     * 对表达式进行令牌化解析，存入到Tokens队列
     */
    public static List tokenize(String equation) {
        // 运算符
        char[] operations = {'+', '-', '×', '*', '÷', '/', '√', '^', '(', ')', '!', '%', '‰', ','};

        List tokens = new LinkedList();
        // 临时处理，将字符串中的指数形式(如"E-2")中的"-"字符，替换为符号"\ufe63"；
        String baseEquation = equation.replace("E-", "E\ufe63");

        System.out.println("baseEquation=" + baseEquation);
        int startPos = 0;
        char ch;
        String temstr;
        // The "E-" of a number such as 1.5E-3 was masked above so its "-" does not split it; the
        // mask is undone after splitting. Each operator character becomes its own token. The text
        // between operators is kept untrimmed when not blank. Example: "2×sin(30)" gives 2, ×,
        // sin, (, 30, ).
        for (int i = 0; i < baseEquation.length(); i++) {
            ch = baseEquation.charAt(i);
            for (int j = 0; j < operations.length; j++) {
                if (ch == operations[j]) {
                    temstr = baseEquation.substring(startPos, i);
                    if (!"".equals(temstr.trim())) {
                        tokens.add(temstr);
                    }

                    temstr = String.valueOf(ch);
                    tokens.add(temstr);

                    startPos = i + 1;
                }
            }

            // The text after the last operator is always appended, even when empty, as for an
            // equation ending in ")".
            if (i == baseEquation.length() - 1) {
                temstr = baseEquation.substring(startPos, i + 1);
                tokens.add(temstr);
            }
        }

        // 将字符串中的符号"\ufe63"，恢复为指数形式中的"-"号
        for (int i = 0; i < tokens.size(); i++) {
            temstr = (String) tokens.get(i);
            tokens.set(i, temstr.replace("E\ufe63", "E-"));
        }

        System.out.println(tokens);
        return tokens;
    }

    /**
     * 读取函数描述信息
     */
    public static FunctionDesc[][] getFunctionDescriptions(Context context) {

        // The first argument of each entry is also its index into desc, so desc needs at least 46
        // entries, and order within a group does not change the text.
        String[] desc = context.getResources().getStringArray(R.array.function_desc);

        return new FunctionDesc[][]{
                // 常用函数
                {
                        new FunctionDesc(29, "pow", "pow(x,y)", desc[29], "pow(2,3)=8 pow(2,-2)=0.25", ""),// 29
                        new FunctionDesc(40, "sqrt", "sqrt(x)", desc[40], "sqrt(16)=4", ""),// 40
                        new FunctionDesc(8, "cbrt", "cbrt(x)", desc[8], "cbrt(8)=3 cbrt(-27)=-3", ""),// 8
                        new FunctionDesc(20, "hypot", "hypot(x,y)", desc[20], "hypot(3,4)=5", ""),// 20
                        new FunctionDesc(0, "abs", "abs(x)", desc[0], "abs(-5)=5 abs(5)=5", ""),// 0
                        new FunctionDesc(30, "quo", "quo(x,y)", desc[30], "quo(7,3)=2 quo(7,-3)=-2 quo(-7,3)=-2 quo(-7,-3)=2", ""),// 30
                        new FunctionDesc(32, "rem", "rem(x,y)", desc[32], "rem(7,3)=1 rem(7,-3)=1 rem(-7,3)=-1 rem(-7,-3)=-1", ""),// 32
                        new FunctionDesc(21, "IEEEremainder", "IEEEremainder(x,y)", desc[21], "IEEEremainder(10,3)=1 IEEEremainder(11,3)=-1", ""),// 21
                        new FunctionDesc(27, "max", "max(x,y)", desc[27], "max(-2,3)=3", ""),// 27
                        new FunctionDesc(28, "min", "min(x,y)", desc[28], "min(-2,3)=-2", ""),// 28
                        new FunctionDesc(31, "random", "random()", desc[31], "ramdom()", ""),// 31
                        new FunctionDesc(9, "ceil", "ceil(x)", desc[9], "ceil(2.4)=3 ceil(-2.4)=-2", ""),// 9
                        new FunctionDesc(19, "floor", "floor(x)", desc[19], "floor(3.6)=3 floor(-3.6)=-4", ""),// 19
                        new FunctionDesc(33, "round", "round(x)", desc[33], "round(2.1)=2 round(2.7)=3 round(-2.1)=-2 round(-2.7)=-3 round(2.5)=3 round(-2.5)=-2", ""),// 33
                        new FunctionDesc(34, "signum", "signum(x)", desc[34], "signum(5)=1 signum(0)=0 signum(-5)=-1", ""),// 34
                },
                // 三角函数
                {
                        new FunctionDesc(37, "sin", "sin(x)", desc[37], "sin(30)=0.5", ""),// 37
                        new FunctionDesc(10, "cos", "cos(x)", desc[10], "cos(60)=0.5", ""),// 10
                        new FunctionDesc(41, "tan", "tan(x)", desc[41], "tan(45)=1", ""),// 41
                        new FunctionDesc(15, "csc", "csc(x)", desc[15], "csc(30)=1/sin(30)=2", ""),// 15
                        new FunctionDesc(16, "cscr", "cscr(x)", desc[16], "cscr(1/6*π)=1/sinr(1/6*π)=2", ""),// 16
                        new FunctionDesc(35, "sec", "sec(x)", desc[35], "sec(60)=1/cos(60)=2", ""),// 35
                        new FunctionDesc(36, "secr", "secr(x)", desc[36], "secr(1/3*π)=1/cosr(1/3*π)=2", ""),// 36
                        new FunctionDesc(13, "cot", "cot(x)", desc[13], "cot(45)=1/tan(45)=1", ""),// 13
                        new FunctionDesc(14, "cotr", "cotr(x)", desc[14], "cotr(1/4*π)=1/tanr(1/4*π)=1", ""),// 14
                        new FunctionDesc(3, "asin", "asin(x)", desc[3], "asin(0.5)=30", ""),// 3
                        new FunctionDesc(1, "acos", "acos(x)", desc[1], "acos(0.5)=60", ""),// 1
                        new FunctionDesc(5, "atan", "atan(x)", desc[5], "atan(1)=45", ""),// 5
                        new FunctionDesc(38, "sinr", "sinr(x)", desc[38], "sinr(1/6*π)=0.5", ""),// 38
                        new FunctionDesc(11, "cosr", "cosr(x)", desc[11], "cosr(1/3*π)=0.5", ""),// 11
                        new FunctionDesc(42, "tanr", "tanr(x)", desc[42], "tanr(1/4*π)=1", ""),// 42
                        new FunctionDesc(4, "asinr", "asinr(x)", desc[4], "asinr(0.5)=1/6*π", ""),// 4
                        new FunctionDesc(2, "acosr", "acosr(x)", desc[2], "acosr(0.5)=1/3*π", ""),// 2
                        new FunctionDesc(6, "atanr", "atanr(x)", desc[6], "atanr(1)=1/4*π", ""),// 6
                        new FunctionDesc(39, "sinh", "sinh(x)", desc[39], "sinh(2)=(e^2-e^(-2))/2", ""),// 39
                        new FunctionDesc(12, "cosh", "cosh(x)", desc[12], "cosh(2)=(e^(2)+e^(-2))/2", ""),// 12
                        new FunctionDesc(43, "tanh", "tanh(x)", desc[43], "tanh(2)=(e^2-e^(-2))/(e^2+e^(-2))", ""),// 43
                        new FunctionDesc(7, "atan2", "atan2(x,y)", desc[7], "atan2(1,1)=1/4*π atan2(1,-1)=3/4*π", ""),// 7
                        // 弧度转角度
                        new FunctionDesc(44, "toDegrees", "toDegrees(x)", desc[44], "toDegrees(π÷3)=60", ""),// 44
                        // 角度转弧度
                        new FunctionDesc(45, "toRadians", "toRadians(x)", desc[45], "toRadians(45)=1/4*π", ""),// 45

                },
                // 7 个指数函数与对数函数
                {new FunctionDesc(17, "exp", "exp(x)", desc[17], "exp(2)=e^2", ""),// 17
                        new FunctionDesc(18, "expm1", "expm1(x)", desc[18], "expm1(3)=e^3-1", ""),// 18
                        new FunctionDesc(22, "ln", "ln(x)", desc[22], "ln(e^2)=2", ""),// 22
                        new FunctionDesc(23, "lg", "lg(x)", desc[23], "lg(1000)=3 lg(0.01)=-2", ""),// 23
                        new FunctionDesc(24, "log", "log(x,y)", desc[24], "log(2,8)=3 log(10,0.01)=-2", ""),// 24
                        new FunctionDesc(25, "log2", "log2(x)", desc[25], "log2(8)=3 log2(32)=5", ""),// 25
                        new FunctionDesc(26, "log1p", "log1p(x)", desc[26], "log1p(e^2-1)=2", ""),// 26
                }
        };
    }


    public static String getDeviceId2(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String deviceId = telephonyManager.getDeviceId();
        // A 14 or 15 character id that is not all zeros is used upper-cased. Otherwise the Wi-Fi
        // MAC address is used with "-", ":" and "：" removed. Either source may yield null.
        if (deviceId != null && !"".equals(deviceId) && (deviceId.length() == 15 || deviceId.length() == 14)
                && !"000000000000000".equals(deviceId) && !"00000000000000".equals(deviceId)) {
            deviceId = deviceId.toUpperCase();
        } else {
            // 获取本地Wifi的MAC地址作为本机的唯一标识
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            deviceId = wifiManager.getConnectionInfo().getMacAddress();
            System.out.println("macaddress=" + deviceId);
            if (deviceId != null && !"".equals(deviceId)) {
                deviceId = deviceId.replaceAll("-", "").replaceAll(":", "").replaceAll("：", "").toUpperCase();
            }
        }

        return deviceId;
    }

    /**
     * 判断字符串是否仅由字母组成
     */
    public static boolean isAlphabetic(String str) {
        // ASCII letters only, at least one; an empty string gives false.
        return str.matches("[a-zA-Z]+");
    }

    /**
     * 计算字符串的SHA-1摘要，并以十六进制字符串返回
     */
    public static String sha1Hex(String str) {
        String sha1 = null;
        // A null input, or any exception while hashing, returns null.
        if (str != null) {
            // 用SHA-1计算摘要
            try {
                MessageDigest msgDigest = MessageDigest.getInstance("SHA-1");
                // 重置
                msgDigest.reset();
                // 更新
                msgDigest.update(str.getBytes("UTF8"));

                byte[] digest = msgDigest.digest();
                sha1 = "";
                String hex = "";
                for (int i = 0; i < digest.length; i++) {
                    // Masking with 0xFF stops negative bytes from sign-extending into eight hex
                    // digits. Single digits get a leading 0, so a non-null result always has 40
                    // hex characters.
                    hex = Integer.toHexString(digest[i] & 0xFF);
                    if (hex.length() == 1) {
                        hex = '0' + hex;
                    }
                    sha1 += hex;
                }

            } catch (Exception ex) {
                ex.printStackTrace();
                sha1 = null;
            }
        }
        return sha1;
    }

    /**
     * 获取函数计算的结果，支持内置函数和自定义函数
     */
    private static double applyFunction(Context context, String fname, List args) {
        // Arguments arrive as Double in call order. Names without a trailing r work in degrees,
        // and the inverse ones return degrees: sin(30) ≈ 0.5, asin(0.5) ≈ 30. Names ending in r
        // use radians, and atan2 returns radians. A missing argument throws
        // IndexOutOfBoundsException. A name matching no built-in or custom function yields 0.0.
        double result = 0.0D;

        if ("abs".equals(fname)) {
            result = Math.abs(((Double) args.get(0)).doubleValue());
        } else if ("acos".equals(fname)) {
            // 反余弦(角度)
            result = Math.toDegrees(Math.acos(((Double) args.get(0)).doubleValue()));
        } else if ("acosr".equals(fname)) {
            result = Math.acos(((Double) args.get(0)).doubleValue());
        } else if ("asin".equals(fname)) {
            result = Math.toDegrees(Math.asin(((Double) args.get(0)).doubleValue()));
        } else if ("asinr".equals(fname)) {
            result = Math.asin(((Double) args.get(0)).doubleValue());
        } else if ("atan".equals(fname)) {
            result = Math.toDegrees(Math.atan(((Double) args.get(0)).doubleValue()));
        } else if ("atanr".equals(fname)) {
            result = Math.atan(((Double) args.get(0)).doubleValue());
        } else if ("atan2".equals(fname)) {
            result = Math.atan2(((Double) args.get(0)).doubleValue(), ((Double) args.get(1)).doubleValue());
        } else if ("cbrt".equals(fname)) {
            result = Math.cbrt(((Double) args.get(0)).doubleValue());
        } else if ("ceil".equals(fname)) {
            result = Math.ceil(((Double) args.get(0)).doubleValue());
        } else if ("cos".equals(fname)) {
            result = Math.cos(Math.toRadians(((Double) args.get(0)).doubleValue()));
        } else if ("cosr".equals(fname)) {
            result = Math.cos(((Double) args.get(0)).doubleValue());
        } else if ("cosh".equals(fname)) {
            result = Math.cosh(((Double) args.get(0)).doubleValue());
        } else if ("cot".equals(fname)) {
            // 余切
            result = 1.0D / Math.tan(Math.toRadians(((Double) args.get(0)).doubleValue()));
        } else if ("cotr".equals(fname)) {
            result = 1.0D / Math.tan(((Double) args.get(0)).doubleValue());
        } else if ("csc".equals(fname)) {
            // 余割
            result = 1.0D / Math.sin(Math.toRadians(((Double) args.get(0)).doubleValue()));
        } else if ("cscr".equals(fname)) {
            result = 1.0D / Math.sin(((Double) args.get(0)).doubleValue());
        } else if ("exp".equals(fname)) {
            result = Math.exp(((Double) args.get(0)).doubleValue());
        } else if ("expm1".equals(fname)) {
            result = Math.expm1(((Double) args.get(0)).doubleValue());
        } else if ("floor".equals(fname)) {
            result = Math.floor(((Double) args.get(0)).doubleValue());
        } else if ("hypot".equals(fname)) {
            // 根号(平方和)
            result = Math.hypot(((Double) args.get(0)).doubleValue(), ((Double) args.get(1)).doubleValue());
        } else if ("IEEEremainder".equals(fname)) {
            // 求余2（第一个参数除以第二个参数的余数）
            result = Math.IEEEremainder(((Double) args.get(0)).doubleValue(), ((Double) args.get(1)).doubleValue());
        } else if ("ln".equals(fname)) {
            result = Math.log(((Double) args.get(0)).doubleValue());
        } else if ("lg".equals(fname)) {
            result = Math.log10(((Double) args.get(0)).doubleValue());
        } else if ("log".equals(fname)) {
            double num1 = ((Double) args.get(0)).doubleValue();
            double num2 = ((Double) args.get(1)).doubleValue();
            // log(x,y) is the logarithm of y to base x: log(2,8) = 3.
            result = Math.log10(num2) / Math.log10(num1);
        } else if ("log2".equals(fname)) {
            result = Math.log10(((Double) args.get(0)).doubleValue()) / Math.log10(2);
        } else if ("log1p".equals(fname)) {
            result = Math.log1p(((Double) args.get(0)).doubleValue());
        } else if ("max".equals(fname)) {
            result = Math.max(((Double) args.get(0)).doubleValue(), ((Double) args.get(1)).doubleValue());
        } else if ("min".equals(fname)) {
            result = Math.min(((Double) args.get(0)).doubleValue(), ((Double) args.get(1)).doubleValue());
        } else if ("pow".equals(fname)) {
            result = Math.pow(((Double) args.get(0)).doubleValue(), ((Double) args.get(1)).doubleValue());
        } else if ("quo".equals(fname)) {
            String num1 = String.valueOf(args.get(0));
            String num2 = String.valueOf(args.get(1));

            //当忽略小数点时
            if (num1.length() >= 2 && num1.charAt(num1.length() - 2) == '.' && num1.charAt(num1.length() - 1) == '0') {
                num1 = num1.substring(0, num1.length() - 2);
            }
            //当忽略小数点时
            if (num2.length() >= 2 && num2.charAt(num2.length() - 2) == '.' && num2.charAt(num2.length() - 1) == '0') {
                num2 = num2.substring(0, num2.length() - 2);
            }

            // quo needs integral arguments within int range after dropping ".0" ("7.0" becomes
            // "7"); others throw NumberFormatException. Integer division truncates toward zero, so
            // quo(-7,3) = -2, and a zero divisor throws ArithmeticException.
            int quotient = Integer.parseInt(num1) / Integer.parseInt(num2);
            result = quotient;
        } else if ("random".equals(fname)) {
            result = Math.random();
        } else if ("rem".equals(fname)) {
            String num1 = String.valueOf(args.get(0));
            String num2 = String.valueOf(args.get(1));

            //当忽略小数点时
            if (num1.length() >= 2 && num1.charAt(num1.length() - 2) == '.' && num1.charAt(num1.length() - 1) == '0') {
                num1 = num1.substring(0, num1.length() - 2);
            }
            //当忽略小数点时
            if (num2.length() >= 2 && num2.charAt(num2.length() - 2) == '.' && num2.charAt(num2.length() - 1) == '0') {
                num2 = num2.substring(0, num2.length() - 2);
            }

            // The cast makes this a double remainder, so rem(x,0) gives NaN rather than throwing.
            // The sign follows the dividend: rem(-7,3) = -1.0.
            double remainder = (double) Integer.parseInt(num1) % Integer.parseInt(num2);
            result = remainder;
        } else if ("round".equals(fname)) {
            // Math.round takes halves toward positive infinity: round(2.5) = 3, round(-2.5) = -2.
            result = Math.round(((Double) args.get(0)).doubleValue());
        } else if ("signum".equals(fname)) {
            // 使用指定浮点参数的符号函数
            result = Math.signum(((Double) args.get(0)).doubleValue());
        } else if ("sec".equals(fname)) {
            result = 1.0D / Math.cos(Math.toRadians(((Double) args.get(0)).doubleValue()));
        } else if ("secr".equals(fname)) {
            result = 1.0D / Math.cos(((Double) args.get(0)).doubleValue());
        } else if ("sin".equals(fname)) {
            result = Math.sin(Math.toRadians(((Double) args.get(0)).doubleValue()));
        } else if ("sinr".equals(fname)) {
            result = Math.sin(((Double) args.get(0)).doubleValue());
        } else if ("sinh".equals(fname)) {
            result = Math.sinh(((Double) args.get(0)).doubleValue());
        } else if ("sqrt".equals(fname)) {
            result = Math.sqrt(((Double) args.get(0)).doubleValue());
        } else if ("tan".equals(fname)) {
            result = Math.tan(Math.toRadians(((Double) args.get(0)).doubleValue()));
        } else if ("tanr".equals(fname)) {
            result = Math.tan(((Double) args.get(0)).doubleValue());
        } else if ("tanh".equals(fname)) {
            result = Math.tanh(((Double) args.get(0)).doubleValue());
            // 角度与弧度的转换
        } else if ("toDegrees".equals(fname)) {
            result = Math.toDegrees(((Double) args.get(0)).doubleValue());
        } else if ("toRadians".equals(fname)) {
            result = Math.toRadians(((Double) args.get(0)).doubleValue());
        } else {
            // 如fname不是内置函数,则判断是否为自定义函数进行定制计算

            String xmlFilePath = "/data/data/" + context.getPackageName() + "/XmlFiles";
            XmlDataFile functionFile = new XmlDataFile(xmlFilePath, "functions.xml");
            List<FunctionEntry> customFuncs = functionFile.getFunctions();

            for (Iterator iterator = customFuncs.iterator(); iterator.hasNext(); ) {
                FunctionEntry funcEntry = (FunctionEntry) iterator.next();
                String sig = funcEntry.getSignature();

                String exp = funcEntry.getExpression();

                // 根据exp拆分成字符组;
                List subStrList = tokenize(exp);

                String[] signatureParts = sig.split("\\(");
                if (signatureParts[0].equals(fname)) {
                    // Parameter names are the comma-separated text between the signature's
                    // brackets, compared exactly with the expression's tokens. The i-th name takes
                    // the i-th argument. Example: signature f(a,b), expression a+b, arguments 2.0,
                    // 3.0 give 2.0 + 3.0.
                    String[] paramStr = signatureParts[1].replace(")", "").split(",");
                    for (int j = 0; j < subStrList.size(); j++) {
                        for (int i = 0; i < paramStr.length; i++) {
                            String s1 = (String) subStrList.get(j);
                            if (s1.equals(paramStr[i])) {
                                // 用对应的取值替换自定义公式中的自变量;
                                subStrList.set(j, ((Double) args.get(i)).toString());
                            }
                        }
                    }

                    // 自定义函数中的自变量参变量替换为常数后，重新计算
                    result = Double.valueOf(evaluateTokens(context, subStrList, true));
                    return (result);
                }
            }

        }

        return (result);
    }
}

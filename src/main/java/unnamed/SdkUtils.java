/*
 * Static helpers for the SDK: URL encoding and query building, count and date formatting in the
 * Chinese locale and a fixed UTC+8 zone, view and touch coordinates for click reports, JSON
 * conversions, MD5 hex digests, request IDs, a sequence counter, and a Base64-wrapped XOR
 * transform whose two directions share xorBytes. Most helpers catch exceptions, log them, and
 * return an empty string or null instead of throwing.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * SDK静态工具类
 */
public class SdkUtils {
    /**
     * Shared by all callers; an AtomicInteger gives concurrent increments distinct values.
     */
    private static AtomicInteger sequence = new AtomicInteger(0);

    /**
     * 解码：编码形式为UTF-8
     */
    public static String urlDecode(String text) {
        // Empty input and malformed escape sequences both yield "", so a caller cannot tell a
        // failure from empty input.
        if (StringUtils.isEmpty(text)) {
            return "";
        }
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (Exception e) {
            Logger.d("ssp_sdk", "URLEncode: ", e);
        }
        return "";
    }

    /**
     * 编码：编码形式为UTF-8
     */
    public static String urlEncode(String text) {
        // Empty input and encoding failures both yield "".
        if (StringUtils.isEmpty(text)) {
            return "";
        }
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (Exception e) {
            Logger.d("ssp_sdk", "URLEncode: ", e);
        }
        return "";
    }

    public static int getRenderType(AdConfig adConfig) {
        int renderType;
        // Only "half_webview" maps to 10 and every other value maps to 2; a null display type
        // makes the string switch throw NullPointerException.
        switch (adConfig.getDisplayType()) {
            case "half_webview":
                renderType = 10;
                break;
            default:
                renderType = 2;
        }
        return renderType;
    }

    public static long nowMillis() {
        return System.currentTimeMillis();
    }

    /**
     * 数量格式化：当数量大于1W转化为x.x万；当数量大于1亿转化为x.x亿，保留1位小数点
     */
    public static String formatCount(int count) {
        // Examples: 9999 returns "9999", 12345 returns "1.2万", and 150000000 returns "1.5亿".
        // Negative counts fall into the first branch and are returned as they are.
        if (count < 10000) {
            return String.valueOf(count);
        } else if (count < 100000000) {
            return String.format(Locale.CHINA, "%.1f万", count / 10000.0);
        } else {
            return String.format(Locale.CHINA, "%.1f亿", count / 100000000.00);
        }
    }

    /**
     * 根据传入的类型，生成相应的格式错误信息
     *
     * @param adnType adn 类型
     * @param errCode 错误码
     * @param errMsg  错误信息
     * @return 返回生成的错误信息
     */
    public static String buildErrorMessage(int adnType, int errCode, String errMsg) {
        // The message is URL-encoded, so ';' and ':' inside it become %3B and %3A and cannot be
        // mistaken for field separators.
        return "adnType:" + adnType +
                ";errCode:" + errCode +
                ";errMsg:" + SdkUtils.urlEncode(errMsg);
    }

    public static String formatTimestamp(long timestamp, String pattern) {
        // An empty pattern falls back to a date-only format.
        if (StringUtils.isEmpty(pattern)) {
            pattern = "yyyy-MM-dd";
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern, Locale.CHINA);
        // Uses a fixed UTC+8 offset whatever the device time zone is.
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        return dateFormat.format(timestamp);
    }

    /**
     * 获取指定视图的坐标
     */
    public static String getViewCoordinate(@NonNull View view) {
        // A null view is still checked for, despite the annotation, and gives "".
        if (view == null) {
            return "";
        }

        // 控件在屏幕上的绝对位置
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        int right = left + view.getWidth();
        int bottom = top + view.getHeight();
        // Example: left 10, top 20, width 100 and height 50 give "10_20_110_70".
        return left + "_" + top + "_" + right + "_" + bottom;
    }

    /**
     * 根据传入的标记，生成唯一请求ID
     */
    public static String generateRequestId(@NonNull String tag) {
        // A random UUID, the current time, the device id and the tag are concatenated and hashed,
        // so the result is 32 lowercase hex characters.
        return SdkUtils.md52(UUID.randomUUID().toString()
                + System.currentTimeMillis()
                + DeviceIdentity.getInstance().getId()
                + tag);
    }

    /**
     * 添加url参数
     */
    public static String appendQuery(String url, @NonNull String query) {
        if (url == null) {
            return query;
        }

        // Example: "a?b=1" with "c=2" gives "a?b=1&c=2", and "a" gives "a?c=2". A null url returns
        // the query alone, without '?'.
        return url.contains("?")
                ? url + "&" + query
                : url + "?" + query;
    }

    /**
     * 异或解密
     */
    public static String decryptBase64(@NonNull String s, @NonNull String codeBase64, int codeLength) {
        // Reverses encryptBase64 when given the same key string and length; both directions use
        // the platform default charset for the byte conversions.
        try {
            return new String(SdkUtils.xorBytes(Base64.decode(s, Base64.NO_WRAP), codeBase64.getBytes(),
                    codeLength));

        } catch (Exception e) {
            Logger.d("ssp_utils", "encrypt: ", e);
        }
        return "";
    }

    /**
     * 添加Video预览参数
     */
    public static String appendPreviewFlag(@NonNull String url, boolean isPv) {
        // The flag is added only outside preview mode, only for ".mp4" URLs, and only when it is
        // not already present, so repeated calls do not duplicate it.
        if ( !isPv && url.contains(".mp4") && !url.contains("pv=0.2")) {
            url = SdkUtils.appendQuery(url, "pv=0.2");
        }
        return url;
    }

    /**
     * 将列表转换为字符串
     */
    public static String joinList(List<String> list, String separator) {
        if (list.isEmpty()) {
            return "";
        }

        StringBuilder stringBuilder = new StringBuilder();
        int size = list.size();
        // The separator goes between items only. Example: ["a","b"] with "," gives "a,b".
        for (int i = 0; i < size; i++) {
            stringBuilder.append(list.get(i));
            if (i != size - 1) {
                stringBuilder.append(separator);
            }
        }
        return stringBuilder.toString();
    }

    /**
     * 连接参数
     */
    @NonNull
    public static <T> String joinParams(@NonNull Map<String, T> items,
                                        @NonNull String separator,
                                        @NonNull String assignSeparator,
                                        boolean doUrlEncode) {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, T> item : items.entrySet()) {
            T v = item.getValue();
            // Null values and values whose string form is empty are skipped entirely, key
            // included.
            if (v == null) {
                continue;
            }

            String valueString = String.valueOf(v);
            if (StringUtils.isEmpty(valueString)) {
                continue;
            }
            if (doUrlEncode) {
                valueString = SdkUtils.urlEncode(valueString);
            }

            // The separator is written only once a pair already exists, so there is no leading or
            // trailing separator. Only values are encoded, never keys.
            if (builder.length() > 0) {
                builder.append(separator);
            }
            builder.append(item.getKey())
                    .append(assignSeparator)
                    .append(valueString);
        }
        return builder.toString();
    }

    /**
     * 将参数拼接为 URL 查询字符串
     */
    @NonNull
    public static <T> String toQueryString(@NonNull Map<String, T> items,
                                           boolean doUrlEncode) {
        // Example: {a=1, b=null, c="x y"} with encoding gives "a=1&c=x+y", with pairs in the map's
        // iteration order.
        return SdkUtils.joinParams(items, "&", "=", doUrlEncode);
    }

    /**
     * 构建点击参数
     */
    public static Map<ClickReportKey, Object> buildClickParams(@NonNull ClickInfo userTouchData,
                                                               @NonNull View userTouchView) {
        Map<ClickReportKey, Object> clickParams = new HashMap<>(4);

        clickParams.put(ClickReportKey.KEY_CLICK_AREA, userTouchData.getClickArea());
        // Checked for null despite the annotation; view width and height are converted from pixels
        // to dp.
        if (userTouchView != null) {
            // 原生视图：点击视图坐标、视图大小
            clickParams.put(ClickReportKey.KEY_VIEW_COORDINATE, SdkUtils.getViewCoordinate(userTouchView));
            clickParams.put(ClickReportKey.KEY_CONTAINER_WIDTH,
                    DensityUtils.px2dp(AppEnvironment.getContext(), userTouchView.getWidth()));
            clickParams.put(ClickReportKey.KEY_CONTAINER_HEIGHT,
                    DensityUtils.px2dp(AppEnvironment.getContext(), userTouchView.getHeight()));
        }

        // The four touch coordinates are added only when both the start and end x are
        // non-negative.
        if (userTouchData.getStartX() >= 0 && userTouchData.getEndX() >= 0) {
            // 触摸开始坐标
            clickParams.put(ClickReportKey.KEY_TOUCH_START_X,
                    DensityUtils.px2dp(AppEnvironment.getContext(), userTouchData.getStartX()));
            clickParams.put(ClickReportKey.KEY_TOUCH_START_Y,
                    DensityUtils.px2dp(AppEnvironment.getContext(), userTouchData.getStartY()));
            // 触摸结束坐标
            clickParams.put(ClickReportKey.KEY_TOUCH_END_X,
                    DensityUtils.px2dp(AppEnvironment.getContext(), userTouchData.getEndX()));
            clickParams.put(ClickReportKey.KEY_TOUCH_END_Y,
                    DensityUtils.px2dp(AppEnvironment.getContext(), userTouchData.getEndY()));
        }

        // 点击坐标、点击视图坐标
        clickParams.put(ClickReportKey.KEY_CLICK_COORDINATE, userTouchData.getClickCoordinate());
        clickParams.put(ClickReportKey.KEY_CLICK_VIEW_COORDINATE, userTouchData.getClickViewCoordinate());

        return clickParams;
    }

    /**
     * JSONObject 转 Map
     */
    @NonNull
    public static Map<String, Object> jsonToMap(JSONObject jsonObject) {
        Map<String, Object> result = new HashMap<>();
        if (jsonObject != null) {
            Iterator<String> itemNames = jsonObject.keys();
            while (itemNames.hasNext()) {
                String nameStr = String.valueOf(itemNames.next());
                // A key whose JSON value is null maps to JSONObject.NULL, which is not Java null,
                // so it is kept.
                Object nameObject = jsonObject.opt(nameStr);
                if (nameObject != null) {
                    result.put(nameStr, nameObject);
                }
            }
        }
        return result;
    }

    /**
     * 转化为 JSON 数组
     */
    public static JSONArray toJsonArray(List<String> listString) {
        try {
            // An empty list gives null rather than an empty array; a null list throws
            // NullPointerException, which is caught and also gives null.
            if (listString.isEmpty()) {
                return null;
            }
            JSONArray jsonArray = new JSONArray();
            for (String s : listString) {
                jsonArray.put(s);
            }
            return jsonArray;

        } catch (Exception e) {
            Logger.d("ssp_sdk", "generateJsonArray(): ", e);
        }
        return null;
    }

    /**
     * 设置JSON参数
     */
    public static void putJsonValue(@NonNull JSONStringer writer, @NonNull String paramKey, Object objectValue) {
        // A null value writes neither the key nor a value.
        if (objectValue == null) {
            return;
        }
        try {
            writer.key(paramKey)
                    .value(objectValue);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 异或字节操作
     */
    @NonNull
    private static byte[] xorBytes(@NonNull byte[] beOperated,
                                   @NonNull byte[] codeBuffer,
                                   int codeLength) {
        // The key is the last keyLength bytes of codeBuffer, and byte i is XORed with
        // codeBuffer[codeIndex + i % keyLength]. Example: an 8-byte buffer with codeLength 3
        // cycles through bytes 5, 6 and 7. The input array is changed in place and returned.
        int keyLength = Math.min(codeLength, codeBuffer.length);
        int codeIndex = codeBuffer.length - keyLength;
        for (int i = 0; i < beOperated.length; i++) {
            // If keyLength is 0 and there is at least one byte, i % 0 throws ArithmeticException,
            // which both callers catch, returning "".
            beOperated[i] = (byte) (beOperated[i] ^ codeBuffer[i % keyLength + codeIndex]);
        }
        return beOperated;
    }

    /**
     * JSONArray 转 int数组
     */
    @Nullable
    public static int[] toIntArray(JSONArray jsonArray) {
        // Null or empty arrays give null; optInt yields 0 for entries that are not numbers.
        if (jsonArray == null) {
            return null;
        }
        int length = jsonArray.length();
        if (length <= 0) {
            return null;
        }

        int[] ids = new int[length];
        for (int i = 0; i < length; i++) {
            ids[i] = jsonArray.optInt(i);
        }
        return ids;
    }

    /**
     * 生成序列号
     */
    public static int nextSequenceId() {
        // Results are multiples of 4096 with the low 12 bits free. Example: the first call gives 1
        // << 12 = 4096, and after 524287 increments the value wraps back to 0.
        return (SdkUtils.sequence.addAndGet(1) % 524287) << 12;
    }

    /**
     * 根据类型格式化当前日期
     */
    public static String formatNow(@NonNull String format) {
        // Same fixed UTC+8 zone as formatTimestamp; the format string is used as given.
        SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.CHINA);
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        return dateFormat.format(new Date());
    }

    /**
     * 字符串转义（字节异或）
     */
    public static String encryptBase64(@NonNull String s, @NonNull String codeBase64, int codeLength) {
        try {
            return Base64.encodeToString(SdkUtils.xorBytes(s.getBytes(), codeBase64.getBytes(), codeLength),
                    Base64.NO_WRAP);

        } catch (Exception e) {
            Logger.d("ssp_utils", "encrypt: ", e);
        }
        return "";
    }

    /**
     * 获取当前时间2（yyyy-MM-dd HH:mm:ss.SSS）
     */
    public static String getCurrentTime2() {
        try {
            // Unlike formatNow, this uses the device default time zone.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA);
            return dateFormat.format(new Date());
        } catch (Exception e) {
            Logger.d("ssp_sdk", "getCurrentTime(): ", e);
        }
        return "";
    }

    /**
     * 计算字符串的 MD5
     *
     * @param content 内容
     * @return 小写十六进制的 MD5 值
     */
    public static String md52(String content) {
        // Empty input gives ""; if hashing fails, secretBytes stays empty and the result is "" as
        // well.
        if (TextUtils.isEmpty(content)) {
            return "";
        }

        byte[] secretBytes = new byte[0];
        try {
            // 此处即16个字节
            secretBytes = MessageDigest.getInstance("MD5").digest(content.getBytes("UTF-8"));
        } catch (Exception e) {
            Logger.d("ssp_sdk", "md5(): Exception: ", e);
        }

        // 每个字节转为两位十六进制字符
        char[] hex = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9'
                , 'a', 'b', 'c', 'd', 'e', 'f'};
        char[] str = new char[secretBytes.length << 1];
        byte b;
        for (int i = 0, k = 0; i < secretBytes.length; i++) {
            b = secretBytes[i];
            // The high nibble is written first, and masking keeps negative bytes in range.
            // Example: the byte 0xA5 becomes "a5".
            str[k++] = hex[(b & 0xf0) >>> 4];
            str[k++] = hex[b & 0x0f];
        }
        return new String(str);
    }



    public static int combineFlags(int a, int b) {
        // Bitwise OR of two flag sets.
        return a | b;
    }
    
    public static int combineFlagsShifted(int a, int b) {
        // The shift binds tighter than |, so b is moved up 8 bits before the OR. Example: a = 1, b
        // = 2 gives 1 | 512 = 513.
        return a | b << 8;
    }
}

package account.sdk;

import android.text.TextUtils;

public final class AccountMaskUtils {
    public static String maskEmail(String email) {
        // Text without "@" is returned unchanged. Text ending in "@" throws inside the try and is
        // returned unchanged.
        if (!TextUtils.isEmpty(email) && email.contains("@")) {
            try {
                String[] split = email.split("@");
                int length = split[0].length();
                // Local parts of three characters or fewer are left as they are.
                if (length > 3) {
                    // 最多显示在前的4个
                    int unMaskCount = Math.min(length - 3, 4);
                    // "abcdefgh" gives min(5,4)=4, so it becomes "abcd**h". "abcd" gives 1, so it
                    // becomes "a**d".
                    String maskEmail = split[0].substring(0, unMaskCount) +
                            "**" +
                            split[0].substring(split[0].length() - 1);
                    email = maskEmail + "@" + split[1];
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return email;
        }
        return email;
    }

    public static String maskPhone(String phone) {
        // Null, empty, or strings containing "@" are returned unchanged.
        if (!TextUtils.isEmpty(phone) && !phone.contains("@")) {
            String LOGIN_USER_NUMBER_CONTENT = "**";
            try {
                int length = phone.length();
                int unMaskCount = Math.min(length / 2, 4);
                //  无法做到完全遮罩的情况，不允许部分遮罩
                if (length < unMaskCount + 1) {
                    return "";
                }
                // 对号码遮蔽处理
                // 两边对称显示手机号码，中间遮蔽位数等于（手机号码长度的 1/2 与 4 之间的小值）
                int firstPhoneLength = (length - unMaskCount) / 2;
                StringBuilder sb = new StringBuilder();
                //遮蔽方式是两边显示，中间遮蔽
                sb.append(phone.substring(0, firstPhoneLength));
                // 遮蔽位数补齐
                for (int i = 0; i < unMaskCount; i++) {
                    sb.append(LOGIN_USER_NUMBER_CONTENT.substring(0, 1));
                }
                sb.append(phone.substring(firstPhoneLength + unMaskCount));
                return sb.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return phone;
        }
        return phone;
    }
}

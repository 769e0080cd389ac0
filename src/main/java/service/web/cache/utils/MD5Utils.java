/*
 * Produces the MD5 digest of a string as hexadecimal text, in upper case unless asked otherwise.
 * getMD5 hashes the string's bytes in the platform default charset and hands the digest to
 * bytesToHex for formatting.
 */
package service.web.cache.utils;

import java.security.MessageDigest;

public class MD5Utils {
    
    /**加密的字符串默认是大写*/
    public static String getMD5(String str){
        return MD5Utils.getMD5(str,true);
    }
    
    /**
     *  加密字符串，并指定返回的初始化是大写或者小写
     * @param str
     * @param isUpCase
     */
    public static String  getMD5(String str,boolean isUpCase){
        // Returned when hashing throws, for example for a null str, so callers get an empty string
        // instead of an exception.
        String md5Str = "";
        try {
            // 获取 MessageDigest 对象
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // 返回一个16个元素的字节数组
            byte[] resultByteA = digest.digest(str.getBytes());
            md5Str = MD5Utils.bytesToHex(resultByteA,isUpCase);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return md5Str;
    }
    
    /**
     * 将字节数组转换成16进制的字符串,如果isUpCase为true,生成的是大写的
     */
    public static String bytesToHex(byte[] resultByteA,boolean isUpCase) {
        // 将返回结果的每个字节遍历转换成16进制的字符串形式
        StringBuffer sbuf = new StringBuffer();
        // Each byte becomes exactly two hex digits, so a 16-byte digest gives 32 characters; byte
        // -1 becomes 255 and then ff, and byte 10 becomes 0a.
        for( int i = 0; i < resultByteA.length; i++ ) {
            // 获取转换值
            int bt = resultByteA[i];
            // 如果获得负数，则将其转化成（unit）整数。 公式为 负数+256=无符号整数
            if (bt < 0)
                bt = 256 + bt;
            // 如果得出的结果是1位数字，则前面添加一个“0”（保证每个字节占两位）
            if( bt < 16) sbuf.append("0");
            // 将转换的数值转化成16进制的形式字符串
            sbuf.append(Integer.toHexString(bt));
        }
        if(isUpCase){
            return sbuf.toString().toUpperCase();
        }else{
            return sbuf.toString().toLowerCase();
        }
    }
    
}

/*
 * Computes hex digests of an installed package's signing signatures with MD5, SHA1 or SHA256.
 * getSignatureHashes reads the signatures through getPackageSignatures and hashes each one with
 * getSignatureHash, returning one string per signature.
 */
package com.zendanor.video.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

public class SignatureUtil {

    /**
     * These names are both the accepted selector values and the algorithm names passed to
     * MessageDigest.getInstance.
     */
    public static final String MD5_ALGORITHM = "MD5";
    public static final String SHA1_ALGORITHM = "SHA1";
    public static final String SHA256_ALGORITHM = "SHA256";

    /**
     * 按指定算法计算应用每个签名的散列值
     *
     * @param context 上下文
     * @param packageName 应用程序包名
     * @param algorithm 算法名称(支持MD5、SHA1和SHA256)
     * @return 各签名的16进制散列值，不支持的算法为"error!"
     */
    public static ArrayList<String> getSignatureHashes(Context context, String packageName, String algorithm) {
        ArrayList<String> signatureHashes = new ArrayList<>();
        // Any exception is caught, so the caller gets whatever hashes were added before it,
        // possibly an empty list; an unknown package yields null signatures and fails at the loop.
        try {
            Signature[] signatures = getPackageSignatures(context, packageName);
            for (Signature signature : signatures) {
                // An unsupported algorithm name still adds one "error!" entry per signature, so
                // the list length always matches the signature count.
                String hashString = "error!";
                if (MD5_ALGORITHM.equals(algorithm)) {
                    hashString = getSignatureHash(signature, "MD5");
                } else if (SHA1_ALGORITHM.equals(algorithm)) {
                    hashString = getSignatureHash(signature, "SHA1");
                } else if (SHA256_ALGORITHM.equals(algorithm)) {
                    hashString = getSignatureHash(signature, "SHA256");
                }
                signatureHashes.add(hashString);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return signatureHashes;
    }

    /**
     * 请求获取安装此应用程序的包签名
     *
     * @param context     上下文
     * @param packageName 应用程序包名
     * @return 签名包
     */
    public static Signature[] getPackageSignatures(Context context, String packageName) {
        Signature[] signatures = null;
        try {
            // Looks up the package with GET_SIGNATURES; if it is not installed, the exception is
            // logged and null is returned.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName,
                    PackageManager.GET_SIGNATURES);
            signatures = packageInfo.signatures;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return signatures;
    }

    /**
     * 获得包签名散列
     *
     * @param signature 签名
     * @param algorithm 算法名称
     * @return 签名HashString
     */
    public static String getSignatureHash(Signature signature, String algorithm) {
        byte[] signatureBytes = signature.toByteArray();
        String hashString = "error!";

        MessageDigest messageDigest = null;
        try {
            messageDigest = MessageDigest.getInstance(algorithm);
            if (messageDigest != null) {
                byte[] digest = messageDigest.digest(signatureBytes);

                StringBuilder hexString = new StringBuilder();
                for (byte aDigest : digest) {
                    // OR-ing with 0x100 puts each byte in 0x100–0x1FF, so the hex string always
                    // has three digits and substring(1, 3) keeps a zero-padded pair; byte 0x0A
                    // becomes "10a" and then "0a". Output is lowercase.
                    String shaHex = Integer.toHexString(aDigest & 0xFF | 0x100).substring(1, 3);
                    hexString.append(shaHex);
                }
                hashString = hexString.toString();
            }
        } catch (NoSuchAlgorithmException e) {
            // An algorithm the platform does not provide leaves the result as "error!".
            e.printStackTrace();
        }
        return hashString;
    }
}

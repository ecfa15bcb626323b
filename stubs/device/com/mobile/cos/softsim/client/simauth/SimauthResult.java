// Stand-in for the reply type of the phone's TEE sim-auth service client (simauth SDK).
package com.mobile.cos.softsim.client.simauth;

public class SimauthResult {
    public int resultCode;
    public int resultLen;
    public byte[] resultByte;

    public SimauthResult(int resultCode, byte[] resultByte) {
        this.resultCode = resultCode;
        this.resultByte = resultByte == null ? new byte[0] : resultByte;
        this.resultLen = this.resultByte.length;
    }
}

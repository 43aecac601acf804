/*
 * Pairs one block's data bytes with its error-correction bytes, keeping the arrays exactly as
 * passed.
 */
package app.qrcode.matrix;

public final class BlockPair {

    public final byte[] dataBytes;
    public final byte[] errorCorrectionBytes;

    public BlockPair(byte[] data, byte[] errorCorrection) {
        dataBytes = data;
        errorCorrectionBytes = errorCorrection;
    }

}

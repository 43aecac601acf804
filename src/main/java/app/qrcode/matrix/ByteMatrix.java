/*
 * Grid of bytes stored by row as bytes[y][x] but read and written with (x, y). toString prints one
 * line per row, with 0 as " 0", 1 as " 1" and any other value as two spaces.
 */
package app.qrcode.matrix;

public final class ByteMatrix {

    public final byte[][] bytes;
    public final int width;
    public final int height;

    public ByteMatrix(int width, int height) {
        bytes = new byte[height][width];
        this.width = width;
        this.height = height;
    }

    public byte get(int x, int y) {
        return bytes[y][x];
    }

    public void set(int x, int y, int value) {
        bytes[y][x] = (byte) value;
    }

    public void setBoolean(int x, int y, boolean value) {
        bytes[y][x] = (byte) (value ? 1 : 0);
    }

    @Override
    public String toString() {
        // Two characters per cell plus two. For a 3×2 grid that is 14, which matches 12 cell
        // characters and 2 newlines.
        StringBuilder result = new StringBuilder(2 * width * height + 2);
        for (int y = 0; y < height; ++y) {
            byte[] bytesY = bytes[y];
            for (int x = 0; x < width; ++x) {
                byte value = bytesY[x];
                result.append(value == 0 ? " 0" : value == 1 ? " 1" : "  ");
            }
            result.append('\n');
        }
        return result.toString();
    }
}

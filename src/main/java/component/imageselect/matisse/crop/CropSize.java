/*
 * Holds a crop width and height, set once in the constructor and read through getters; Matisse
 * passes it on to the selection setup.
 */
package component.imageselect.matisse.crop;

/**
 * 裁剪尺寸
 */
public class CropSize {

    private int width;
    private int height;

    public CropSize(int width, int height) {
        this.width = width;
        this.height = height;

    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}

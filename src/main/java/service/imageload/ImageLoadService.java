package service.imageload;

/**
 * The image service under the name the app start uses; the work is done by ImageLoader.
 */
public final class ImageLoadService {

    private ImageLoadService() {
    }

    public static ImageLoader getInstance() {
        return ImageLoader.getInstance();
    }
}

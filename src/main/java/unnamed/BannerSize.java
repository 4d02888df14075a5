package unnamed;

/**
 * A banner size in dp; adaptive and inline sizes follow the container's width.
 */
public final class BannerSize {

    private final int width;
    private final int height;
    private final boolean adaptive;
    private final boolean inline;

    public BannerSize(int width, int height, boolean adaptive, boolean inline) {
        this.width = width;
        this.height = height;
        this.adaptive = adaptive;
        this.inline = inline;
    }

    public int width() {
        return width;
    }

    public int height() {
        return height;
    }

    public boolean isAdaptive() {
        return adaptive;
    }

    public boolean isInline() {
        return inline;
    }
}

package v4;

/**
 * Adapter: coil.ImageLoaderFactory (Coil), which the application implements to give Coil its
 * image loader.
 */
public interface ApplicationHost extends coil.ImageLoaderFactory {
}

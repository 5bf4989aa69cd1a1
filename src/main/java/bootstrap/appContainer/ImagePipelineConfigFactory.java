/*
 * Builds Fresco's pipeline configuration with one main disk cache of fixed size inside the app's
 * fresco folder. Each call builds a new configuration.
 */
package bootstrap.appContainer;

import android.content.Context;

import appcore.utility.AppStoragePath;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.imagepipeline.core.ImagePipelineConfig;

import java.io.File;

/**
 * Fresco's pipeline configuration: the image disk cache lives under
 * AppStoragePath.getFrescoCachePath, the folder the settings screen measures and clears.
 */
public class ImagePipelineConfigFactory {

    /**
     * Subfolder of the base folder, so images land in cacheDir/fresco/image_cache.
     */
    private static final String IMAGE_PIPELINE_CACHE_DIR = "image_cache";
    /**
     * 50 × 1024 × 1024 = 52,428,800 bytes; Fresco evicts entries past this size.
     */
    private static final long MAX_DISK_CACHE_SIZE = 50L * 1024 * 1024;

    public static ImagePipelineConfig getImagePipelineConfig(Context context) {
        DiskCacheConfig diskCacheConfig = DiskCacheConfig.newBuilder(context)
                .setBaseDirectoryPath(new File(AppStoragePath.getFrescoCachePath(context)))
                .setBaseDirectoryName(IMAGE_PIPELINE_CACHE_DIR)
                .setMaxCacheSize(MAX_DISK_CACHE_SIZE)
                .build();
        return ImagePipelineConfig.newBuilder(context)
                .setMainDiskCacheConfig(diskCacheConfig)
                .build();
    }
}

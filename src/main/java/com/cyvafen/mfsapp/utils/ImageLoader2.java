package com.cyvafen.mfsapp.utils;

/**
 * Image download notifications for the lists that show remote logos.
 */
public class ImageLoader2 {

    /**
     * Told about each image download; the calls may come from a worker thread, so implementations
     * post any view change to the main thread.
     */
    public interface IImageCompletionListener {

        void imageDownloaded(String imageUrl);

        /**
         * Both outcome calls carry the requested URL, so implementations can key per-image state
         * by it.
         */
        void imageNotDownloaded(String imageUrl);

        /** No download is pending any more. */
        void imageDownloaderIsIdle();
    }
}

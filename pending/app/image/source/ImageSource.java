/*
 * Fetches an ImageResult given a continuation; a nested factory builds instances from three
 * arguments.
 */
package app.image.source;

public interface ImageSource {

    interface ImageSourceFactory {
        ImageSource create(s1.l_2 options, y1.l_2 sizeStrategy, o1.e_2 imageLoader);

    }

    Object fetch(ff.d_2<? super ImageResult> continuation);

}

/*
 * One block of article content: optional text plus at most one image or video. The public
 * constructors let only one media kind be set, and the getters report absence through Optional.
 * The nested Image and Video types are immutable value holders.
 */
package com.ralnebex.inno.lovestar.client.common.datamodel.article;

import com.google.common.base.Optional;
import com.google.common.base.Strings;
import com.ralnebex.inno.lovestar.client.core.model.base.ImageSize;

public final class LbDonutArticleContentElement {
        private final String text;
        private final Image image;
        private final Video video;

        /**
         * Private, so the three public constructors are the only entry points, and each passes
         * null for at least one of image and video; both are never set together.
         */
        private LbDonutArticleContentElement(String text, Image image, Video video) {
            this.text = text;
            this.image = image;
            this.video = video;
        }

        public LbDonutArticleContentElement(String text, Image image) {
            this(text, image, null);
        }

        public LbDonutArticleContentElement(String text, Video video) {
            this(text, null, video);
        }

        /**
         * Text-only element; both getImage and getVideo then return absent.
         */
        public LbDonutArticleContentElement(String text) {
            this(text, null, null);
        }

        public Optional<Image> getImage() {
            return Optional.fromNullable(image);
        }

        public Optional<String> getText() {
            // Both null and "" become absent through emptyToNull. An element made with "" and an
            // image reports no text but does report its image.
            return Optional.fromNullable(Strings.emptyToNull(text));
        }

        public Optional<Video> getVideo() {
            return Optional.fromNullable(video);
        }

        public static final class Image {
            private final String urlExPfx;
            private final ImageSize size;

            public Image(String urlExPfx, ImageSize size) {
                this.urlExPfx = urlExPfx;
                this.size = size;
            }

            public ImageSize getSize() {
                return size;
            }

            public String getUrlExPfx() {
                return urlExPfx;
            }
        }

        public static final class Video {
            private final String imageUrlExPfx;
            private final String videoUrlExPfx;
            private final VideoSize size;
            /**
             * The int is returned unchanged; this class does no conversion or range check.
             */
            private final int duration;

            public Video(String imageUrlExPfx, String videoUrlExPfx, VideoSize size, int duration) {
                this.imageUrlExPfx = imageUrlExPfx;
                this.videoUrlExPfx = videoUrlExPfx;
                this.size = size;
                this.duration = duration;
            }

            public int getDuration() {
                return duration;
            }

            public String getImageUrlExPfx() {
                return imageUrlExPfx;
            }

            public VideoSize getSize() {
                return size;
            }

            public String getVideoUrlExPfx() {
                return videoUrlExPfx;
            }
        }
    }

/*
 * convertVideo checks the sizes, opens an MP4 muxer at the cache path and hands it to
 * transcodeVideo. transcodeVideo pulls video samples through a decoder, scales each decoded frame
 * into an encoder input with scale, and feeds the encoded output to the muxer through drain. The
 * muxer cannot start until the encoder reports its output format, so drain is where both tracks
 * are added and the muxer started. The audio track's muxer index comes back through the
 * one-element array audio. Only after the video loop ends does copyAudio write the source's audio
 * samples into that track, and convertVideo then stops the muxer.
 */
package com.lanvevo.android.media;

import android.media.Image;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import com.lanvevo.android.upload.VideoInfo;

import java.nio.ByteBuffer;

/**
 * Makes a smaller copy of a video for upload: the picture is decoded, scaled to the convert size
 * and encoded again as H.264 at the given bitrate; the sound is copied as it is. The copy goes to
 * the info's cache path. Returns false when anything fails; the caller then sends the original.
 */
public class VideoSlimEncoder {

    private static final String VIDEO_MIME = MediaFormat.MIMETYPE_VIDEO_AVC;
    /**
     * Each dequeue waits at most 10 ms, so the loop keeps alternating between feeding input and
     * taking output.
     */
    private static final long TIMEOUT_US = 10_000;
    /**
     * Used only when the source video track does not state its frame rate.
     */
    private static final int DEFAULT_FRAME_RATE = 25;
    /**
     * Seconds between key frames in the encoded copy.
     */
    private static final int I_FRAME_INTERVAL = 2;
    private static final int NO_TRACK = -1;
    /**
     * Returned by drain in place of a track index; it differs from NO_TRACK and from any real
     * muxer index, which is 0 or more.
     */
    private static final int ENCODER_DONE = -2;

    public boolean convertVideo(VideoInfo info) {
        String source = info.getOriginalPath() != null ? info.getOriginalPath() : info.getRealPath();
        String target = info.getCachePath();
        // Clearing the lowest bit rounds each size down to an even number, since 4:2:0 chroma
        // planes are half size in both directions; 721 becomes 720, and 1 becomes 0, which the
        // check below rejects.
        int width = info.getConvertWidth() & ~1;
        int height = info.getConvertHeight() & ~1;
        if (source == null || target == null || width <= 0 || height <= 0 || info.getBitrate() <= 0) {
            return false;
        }
        MediaMuxer muxer = null;
        try {
            muxer = new MediaMuxer(target, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            // The rotation is stored as a hint in the MP4 container rather than applied to the
            // pixels, and it is set before the muxer starts.
            muxer.setOrientationHint(info.getRotation());
            // A one-element array lets drain hand back the audio track index it gets when it adds
            // tracks; -1 means no audio track was added.
            int[] audio = new int[]{-1};
            if (!transcodeVideo(source, muxer, width, height, info.getBitrate(), audio)) {
                return false;
            }
            // The audio is copied only after every video sample has been written.
            if (audio[0] >= 0) {
                copyAudio(source, muxer, audio[0]);
            }
            // A stop that throws is caught below and turns into false.
            muxer.stop();
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            // The muxer is released on every path, including a failed stop.
            if (muxer != null) {
                try {
                    muxer.release();
                } catch (Exception ignored) {
                    // released after a failed stop
                }
            }
        }
    }

    private static int findTrack(MediaExtractor extractor, String mimePrefix) {
        for (int i = 0; i < extractor.getTrackCount(); i++) {
            String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
            if (mime != null && mime.startsWith(mimePrefix)) {
                return i;
            }
        }
        // -1 when no track's MIME type starts with the prefix, for example "audio/" on a file with
        // no sound.
        return -1;
    }

    /** Decodes, scales and encodes the picture; adds the audio track (its muxer index in audio[0]). */
    private boolean transcodeVideo(String source, MediaMuxer muxer, int width, int height, int bitrate, int[] audio)
            throws Exception {
        MediaExtractor extractor = new MediaExtractor();
        MediaCodec decoder = null;
        MediaCodec encoder = null;
        try {
            extractor.setDataSource(source);
            int videoTrack = findTrack(extractor, "video/");
            if (videoTrack < 0) {
                return false;
            }
            // May be -1; then drain adds no audio track and convertVideo copies none.
            int audioTrack = findTrack(extractor, "audio/");
            MediaFormat inputFormat = extractor.getTrackFormat(videoTrack);
            extractor.selectTrack(videoTrack);

            decoder = MediaCodec.createDecoderByType(inputFormat.getString(MediaFormat.KEY_MIME));
            // Asks the decoder for flexible YUV 4:2:0 output so its frames can be read as Image
            // planes.
            inputFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible);
            decoder.configure(inputFormat, null, null, 0);

            MediaFormat outputFormat = MediaFormat.createVideoFormat(VIDEO_MIME, width, height);
            // The encoder takes the same flexible layout, so scale can write into its input Image
            // plane by plane.
            outputFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible);
            outputFormat.setInteger(MediaFormat.KEY_BIT_RATE, bitrate);
            // The copy keeps the source's frame rate when the source states one.
            outputFormat.setInteger(MediaFormat.KEY_FRAME_RATE, inputFormat.containsKey(MediaFormat.KEY_FRAME_RATE)
                    ? inputFormat.getInteger(MediaFormat.KEY_FRAME_RATE) : DEFAULT_FRAME_RATE);
            outputFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, I_FRAME_INTERVAL);
            encoder = MediaCodec.createEncoderByType(VIDEO_MIME);
            encoder.configure(outputFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);

            decoder.start();
            encoder.start();

            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            MediaCodec.BufferInfo encodedInfo = new MediaCodec.BufferInfo();
            boolean inputDone = false;
            boolean decoderDone = false;
            boolean encoderDone = false;
            int videoOut = NO_TRACK;
            // Each pass feeds at most one sample to the decoder, moves at most one decoded frame
            // to the encoder and takes one drain step, until drain reports the encoder's end of
            // stream.
            while (!encoderDone) {
                if (!inputDone) {
                    int in = decoder.dequeueInputBuffer(TIMEOUT_US);
                    if (in >= 0) {
                        ByteBuffer buffer = decoder.getInputBuffer(in);
                        int size = extractor.readSampleData(buffer, 0);
                        // A negative size means the extractor has no more samples; an empty buffer
                        // flagged end of stream tells the decoder to finish.
                        if (size < 0) {
                            decoder.queueInputBuffer(in, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            inputDone = true;
                        } else {
                            decoder.queueInputBuffer(in, 0, size, extractor.getSampleTime(), 0);
                            extractor.advance();
                        }
                    }
                }
                if (!decoderDone) {
                    int out = decoder.dequeueOutputBuffer(info, TIMEOUT_US);
                    if (out >= 0) {
                        boolean end = (info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
                        int encIn;
                        // The decoded buffer is held until an encoder input is free, because it
                        // must be handed on before it is released.
                        while ((encIn = encoder.dequeueInputBuffer(TIMEOUT_US)) < 0) {
                            // the encoder frees its inputs as its output is taken
                            videoOut = drain(encoder, muxer, encodedInfo, videoOut, extractor, audioTrack, audio);
                        }
                        // A decoded buffer with no data, such as a bare end-of-stream buffer,
                        // still passes its flag to the encoder as an empty input.
                        if (info.size > 0) {
                            Image frame = decoder.getOutputImage(out);
                            Image target = encoder.getInputImage(encIn);
                            scale(frame, target);
                            frame.close();
                            // The size is one full 4:2:0 frame; for example, 640x360 gives
                            // 640*360*3/2 = 345600 bytes.
                            encoder.queueInputBuffer(encIn, 0, width * height * 3 / 2, info.presentationTimeUs,
                                    end ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : 0);
                        } else {
                            encoder.queueInputBuffer(encIn, 0, 0, info.presentationTimeUs,
                                    end ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : 0);
                        }
                        // The frame is released without rendering, since the decoder was
                        // configured with no output surface.
                        decoder.releaseOutputBuffer(out, false);
                        // Once the end flag has gone to the encoder, the decoder is not polled
                        // again, and the loop keeps draining until the encoder ends too.
                        decoderDone = end;
                    }
                }
                videoOut = drain(encoder, muxer, encodedInfo, videoOut, extractor, audioTrack, audio);
                encoderDone = videoOut == ENCODER_DONE;
            }
            return true;
        } finally {
            // The codecs and the extractor are released on every path, including a thrown error or
            // an early return.
            if (decoder != null) {
                decoder.release();
            }
            if (encoder != null) {
                encoder.release();
            }
            extractor.release();
        }
    }

    /**
     * Takes one encoded output (if any) into the muxer, starting the muxer when the encoder names
     * its format. Returns the muxer's video track, or ENCODER_DONE after the last frame.
     */
    private static int drain(MediaCodec encoder, MediaMuxer muxer, MediaCodec.BufferInfo info, int videoOut,
                             MediaExtractor extractor, int audioTrack, int[] audio) {
        int encOut = encoder.dequeueOutputBuffer(info, TIMEOUT_US);
        if (encOut == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
            // The format change is where the tracks are added, because MediaMuxer accepts tracks
            // only before start; the audio track is added here for that reason too.
            videoOut = muxer.addTrack(encoder.getOutputFormat());
            if (audioTrack >= 0) {
                audio[0] = muxer.addTrack(extractor.getTrackFormat(audioTrack));
            }
            muxer.start();
        } else if (encOut >= 0) {
            ByteBuffer encoded = encoder.getOutputBuffer(encOut);
            // Codec config buffers are not written, since that data travels in the format passed
            // to addTrack. Output that arrives before the muxer has a video track is dropped.
            if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && info.size > 0 && videoOut >= 0) {
                muxer.writeSampleData(videoOut, encoded, info);
            }
            boolean end = (info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
            encoder.releaseOutputBuffer(encOut, false);
            if (end) {
                // An end with no format change means the muxer never started, so the run fails by
                // exception, which convertVideo turns into false.
                if (videoOut < 0) {
                    throw new IllegalStateException("the encoder ended without naming its format");
                }
                return ENCODER_DONE;
            }
        }
        return videoOut;
    }

    private static void copyAudio(String source, MediaMuxer muxer, int muxerTrack) throws Exception {
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(source);
            // A fresh extractor finds the audio track again, since the one in transcodeVideo
            // selected only the video track and has been released.
            int track = findTrack(extractor, "audio/");
            extractor.selectTrack(track);
            MediaFormat format = extractor.getTrackFormat(track);
            // The buffer takes the track's own stated maximum sample size, or 256 KiB when the
            // track states none.
            int capacity = format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)
                    ? format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE) : 256 * 1024;
            ByteBuffer buffer = ByteBuffer.allocate(capacity);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            int size;
            while ((size = extractor.readSampleData(buffer, 0)) >= 0) {
                // Each sample keeps its own time and flags, so key frames stay marked; the offset
                // is 0 because readSampleData writes at the buffer's start.
                info.set(0, size, extractor.getSampleTime(), extractor.getSampleFlags());
                muxer.writeSampleData(muxerTrack, buffer, info);
                extractor.advance();
            }
        } finally {
            extractor.release();
        }
    }

    /** Nearest-neighbour scaling of each YUV 4:2:0 plane from one frame into the other. */
    private static void scale(Image from, Image to) {
        Image.Plane[] src = from.getPlanes();
        Image.Plane[] dst = to.getPlanes();
        for (int p = 0; p < 3; p++) {
            // Planes 1 and 2 are the chroma planes, half width and half height, so their sizes are
            // shifted right by one.
            int shift = p == 0 ? 0 : 1;
            int srcW = from.getWidth() >> shift;
            int srcH = from.getHeight() >> shift;
            int dstW = to.getWidth() >> shift;
            int dstH = to.getHeight() >> shift;
            ByteBuffer in = src[p].getBuffer();
            ByteBuffer out = dst[p].getBuffer();
            int inRow = src[p].getRowStride();
            int inPixel = src[p].getPixelStride();
            int outRow = dst[p].getRowStride();
            int outPixel = dst[p].getPixelStride();
            for (int y = 0; y < dstH; y++) {
                // Each target row reads the source row at the same proportion, rounded down;
                // scaling 1080 rows to 720, target row 100 reads source row 100*1080/720 = 150.
                int sy = y * srcH / dstH;
                for (int x = 0; x < dstW; x++) {
                    int sx = x * srcW / dstW;
                    // Absolute get and put index by each plane's row and pixel strides, so padded
                    // rows and interleaved chroma with pixel stride 2 are both handled, and the
                    // buffers' positions never move.
                    out.put(y * outRow + x * outPixel, in.get(sy * inRow + sx * inPixel));
                }
            }
        }
    }
}

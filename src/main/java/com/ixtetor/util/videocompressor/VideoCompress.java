/*
 * Shrinks a video file off the main thread. compressVideoMedium calls onStart, then a worker
 * thread runs Transcoder. Transcoder opens the source, decodes its first video track straight into
 * the input surface of an H.264 encoder, and writes the encoded frames into an MP4 muxer.
 * transcodeVideo drives that loop, starts the muxer once the encoder's format is known, and posts
 * progress; copyAudio then adds the first audio track unchanged. The result is posted to the
 * listener through a main-thread Handler, and after an exception the partial output file is
 * deleted and onFail is posted.
 */
package com.ixtetor.util.videocompressor;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Re-encodes a video to a smaller file on a background thread: the picture is re-encoded as
 * H.264 at a medium bit rate (same size and rotation), the sound is copied unchanged into an MP4.
 * Needs Android 4.3 (API 18); below that, and on any error, the listener gets onFail.
 */
public class VideoCompress {

    /** Callbacks, all on the main thread; onStart runs before the work starts. */
    public interface CompressListener {
        void onStart();

        void onSuccess();

        void onFail();

        /** Progress from 0 to 100. */
        void onProgress(float percent);
    }

    /**
     * Used by the worker thread and by Transcoder to post progress and the final result to the
     * main looper.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void compressVideoMedium(final String srcPath, final String destPath,
                                           final CompressListener listener) {
        // This runs on the caller's thread, before any check, so onStart always comes before
        // onSuccess or onFail.
        listener.onStart();
        // MediaMuxer and encoder input surfaces need API 18; below that onFail is called at once
        // on the caller's thread, not posted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            listener.onFail();
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok;
                try {
                    new Transcoder(srcPath, destPath, listener).run();
                    ok = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    // Removes a partly written output so the destination does not hold a broken
                    // MP4; a file that was never created is no problem here.
                    new File(destPath).delete();
                    ok = false;
                }
                // The anonymous Runnable can only capture an effectively final variable, and ok is
                // assigned in two branches.
                final boolean success = ok;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            listener.onSuccess();
                        } else {
                            listener.onFail();
                        }
                    }
                });
            }
        }, "VideoCompress").start();
    }

    /** Decoder output goes straight into the encoder's input surface. */
    @TargetApi(18)
    private static class Transcoder {

        private static final String OUTPUT_MIME = "video/avc";
        /**
         * Each dequeue waits at most 10 ms, so one pass of the loop cannot block long on any
         * single step.
         */
        private static final long TIMEOUT_US = 10000;

        private final String srcPath;
        private final String destPath;
        private final CompressListener listener;

        Transcoder(String srcPath, String destPath, CompressListener listener) {
            this.srcPath = srcPath;
            this.destPath = destPath;
            this.listener = listener;
        }

        void run() throws IOException {
            MediaExtractor extractor = new MediaExtractor();
            MediaCodec decoder = null;
            MediaCodec encoder = null;
            MediaMuxer muxer = null;
            Surface surface = null;
            try {
                extractor.setDataSource(srcPath);
                // Only the first video track and the first audio track are kept; any further
                // tracks are dropped.
                int videoTrack = -1;
                int audioTrack = -1;
                for (int i = 0; i < extractor.getTrackCount(); i++) {
                    String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
                    if (videoTrack < 0 && mime.startsWith("video/")) {
                        videoTrack = i;
                    } else if (audioTrack < 0 && mime.startsWith("audio/")) {
                        audioTrack = i;
                    }
                }
                // The IOException reaches the worker's catch, which deletes the output and posts
                // onFail.
                if (videoTrack < 0) {
                    throw new IOException("no video track in " + srcPath);
                }
                MediaFormat inputFormat = extractor.getTrackFormat(videoTrack);
                int width = inputFormat.getInteger(MediaFormat.KEY_WIDTH);
                int height = inputFormat.getInteger(MediaFormat.KEY_HEIGHT);
                // The duration is in microseconds; when the container gives none it stays 0 and no
                // progress is reported.
                long duration = inputFormat.containsKey(MediaFormat.KEY_DURATION)
                        ? inputFormat.getLong(MediaFormat.KEY_DURATION) : 0;
                // The rotation is passed to the muxer as a hint, so frames are encoded unturned
                // and the player turns them; a missing key means 0.
                int rotation = inputFormat.containsKey("rotation-degrees")
                        ? inputFormat.getInteger("rotation-degrees") : 0;

                MediaFormat outputFormat = MediaFormat.createVideoFormat(OUTPUT_MIME, width, height);
                // The encoder takes its frames from a Surface instead of from byte buffers.
                outputFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT,
                        MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
                // Two bits per pixel per second, with a 500,000 bit/s floor: 1280×720 gives
                // 1,843,200, while 320×240 gives 153,600 and is raised to 500,000.
                outputFormat.setInteger(MediaFormat.KEY_BIT_RATE, Math.max(500000, width * height * 2));
                outputFormat.setInteger(MediaFormat.KEY_FRAME_RATE, 30);
                outputFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 2);

                encoder = MediaCodec.createEncoderByType(OUTPUT_MIME);
                encoder.configure(outputFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
                // createInputSurface must come after configure and before start; the decoder below
                // renders into this surface, so the encoder has to exist first.
                surface = encoder.createInputSurface();
                encoder.start();

                decoder = MediaCodec.createDecoderByType(inputFormat.getString(MediaFormat.KEY_MIME));
                // Rendering to the encoder's surface passes decoded frames on without copying them
                // through app memory.
                decoder.configure(inputFormat, surface, null, 0);
                decoder.start();

                muxer = new MediaMuxer(destPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
                // The hint must be set before the muxer starts, which happens inside
                // transcodeVideo.
                muxer.setOrientationHint(rotation);
                // The audio format is read now so that transcodeVideo can add the audio track
                // before the muxer starts, since tracks can only be added before start.
                MediaFormat audioFormat = audioTrack >= 0 ? extractor.getTrackFormat(audioTrack) : null;

                // Only the video track is selected here; copyAudio reads the audio through its own
                // extractor.
                extractor.selectTrack(videoTrack);
                int[] tracks = transcodeVideo(extractor, decoder, encoder, muxer, audioFormat, duration);
                if (audioFormat != null) {
                    // The audio goes in a second pass, after the whole picture has been written.
                    copyAudio(audioTrack, muxer, tracks[1]);
                }
                // stop finishes the MP4 file; it is skipped when anything above throws.
                muxer.stop();
            } finally {
                // Done in finally so everything is freed on failure too; each null check covers a
                // failure before that object was made.
                extractor.release();
                if (decoder != null) {
                    decoder.release();
                }
                if (encoder != null) {
                    encoder.release();
                }
                if (surface != null) {
                    surface.release();
                }
                if (muxer != null) {
                    muxer.release();
                }
            }
        }

        /**
         * Runs the picture through decoder and encoder into the muxer, which it starts once the
         * encoder's format is known. Returns the muxer's video and audio track numbers.
         */
        private int[] transcodeVideo(MediaExtractor extractor, MediaCodec decoder, MediaCodec encoder,
                                     MediaMuxer muxer, MediaFormat audioFormat, long duration)
                throws IOException {
            MediaCodec.BufferInfo decodeInfo = new MediaCodec.BufferInfo();
            MediaCodec.BufferInfo encodeInfo = new MediaCodec.BufferInfo();
            // tracks[1] stays -1 when the source has no audio.
            int[] tracks = {-1, -1};
            boolean muxerStarted = false;
            boolean inputDone = false;
            boolean decoderDone = false;
            boolean encoderDone = false;
            // Starting at -1 makes the first computed percent, even 0, get posted.
            int lastPercent = -1;
            // Each pass feeds the decoder, drains the decoder into the surface, and drains the
            // encoder into the muxer; the loop ends only on the encoder's end of stream.
            while (!encoderDone) {
                if (!inputDone) {
                    int index = decoder.dequeueInputBuffer(TIMEOUT_US);
                    if (index >= 0) {
                        ByteBuffer buffer = inputBuffer(decoder, index);
                        int size = extractor.readSampleData(buffer, 0);
                        // A negative size means the track is used up, so an empty buffer flagged
                        // end of stream is queued.
                        if (size < 0) {
                            decoder.queueInputBuffer(index, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            inputDone = true;
                        } else {
                            // The sample time is passed on, so frames keep their timing through
                            // the decoder and the surface.
                            decoder.queueInputBuffer(index, 0, size, extractor.getSampleTime(), 0);
                            extractor.advance();
                        }
                    }
                }
                if (!decoderDone) {
                    int index = decoder.dequeueOutputBuffer(decodeInfo, TIMEOUT_US);
                    if (index >= 0) {
                        // true renders the frame to the encoder's surface; an empty buffer, such
                        // as the end-of-stream one, is released without rendering.
                        decoder.releaseOutputBuffer(index, decodeInfo.size != 0);
                        if ((decodeInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                            // With surface input, the encoder learns of end of stream through this
                            // call, not through a flagged buffer.
                            encoder.signalEndOfInputStream();
                            decoderDone = true;
                        } else if (duration > 0) {
                            // At 3,000,000 µs of a 12,000,000 µs video this gives
                            // 3,000,000·100/12,000,000 = 25; frames past the stated duration are
                            // clamped to 100.
                            int percent = (int) Math.min(100, decodeInfo.presentationTimeUs * 100 / duration);
                            // Posting only when the whole percent changes avoids one main-thread
                            // message per frame.
                            if (percent != lastPercent) {
                                lastPercent = percent;
                                postProgress(percent);
                            }
                        }
                    }
                }
                int index = encoder.dequeueOutputBuffer(encodeInfo, TIMEOUT_US);
                // The muxer needs the encoder's actual output format to add the video track, and
                // every track must be added before start.
                if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    tracks[0] = muxer.addTrack(encoder.getOutputFormat());
                    if (audioFormat != null) {
                        tracks[1] = muxer.addTrack(audioFormat);
                    }
                    muxer.start();
                    muxerStarted = true;
                } else if (index >= 0) {
                    // Codec config data is already part of the format given to addTrack, so
                    // zeroing the size keeps it out of the samples.
                    if ((encodeInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                        encodeInfo.size = 0;
                    }
                    if (encodeInfo.size > 0) {
                        if (!muxerStarted) {
                            throw new IOException("encoder output before its format");
                        }
                        // Position and limit mark exactly this sample inside the codec's buffer.
                        ByteBuffer data = outputBuffer(encoder, index);
                        data.position(encodeInfo.offset);
                        data.limit(encodeInfo.offset + encodeInfo.size);
                        muxer.writeSampleData(tracks[0], data, encodeInfo);
                    }
                    // Each dequeued buffer goes back to the encoder, whether written or not, so
                    // the encoder can keep producing output.
                    encoder.releaseOutputBuffer(index, false);
                    if ((encodeInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        encoderDone = true;
                    }
                }
            }
            // Reaching end of stream without a format means nothing was written and the muxer
            // never started.
            if (!muxerStarted) {
                throw new IOException("no video was encoded");
            }
            return tracks;
        }

        /** Copies the sound samples unchanged into the muxer's audio track. */
        private void copyAudio(int audioTrack, MediaMuxer muxer, int muxerTrack) throws IOException {
            // A fresh extractor reads the audio from its start, since the video extractor has
            // already run to its end.
            MediaExtractor extractor = new MediaExtractor();
            try {
                extractor.setDataSource(srcPath);
                extractor.selectTrack(audioTrack);
                MediaFormat format = extractor.getTrackFormat(audioTrack);
                // The buffer takes the track's largest sample size when the format gives one,
                // otherwise 256 KiB.
                int capacity = format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)
                        ? format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE) : 256 * 1024;
                ByteBuffer buffer = ByteBuffer.allocate(capacity);
                MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
                int size;
                // readSampleData returns a negative size after the last sample, which ends the
                // copy.
                while ((size = extractor.readSampleData(buffer, 0)) >= 0) {
                    // The extractor's sync flag becomes the muxer's key-frame flag; other sample
                    // flags are not passed on.
                    int flags = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0
                            ? MediaCodec.BUFFER_FLAG_SYNC_FRAME : 0;
                    // The offset is 0 because readSampleData writes from position 0 of the reused
                    // buffer.
                    info.set(0, size, extractor.getSampleTime(), flags);
                    muxer.writeSampleData(muxerTrack, buffer, info);
                    extractor.advance();
                }
            } finally {
                extractor.release();
            }
        }

        @SuppressWarnings("deprecation")
        private static ByteBuffer inputBuffer(MediaCodec codec, int index) {
            // From API 21 there is a per-index getter; before that the deprecated buffer array is
            // indexed.
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? codec.getInputBuffer(index) : codec.getInputBuffers()[index];
        }

        @SuppressWarnings("deprecation")
        private static ByteBuffer outputBuffer(MediaCodec codec, int index) {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? codec.getOutputBuffer(index) : codec.getOutputBuffers()[index];
        }

        /**
         * Called on the worker thread; posting makes onProgress run on the main looper in the
         * order posted.
         */
        private void postProgress(final float percent) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    listener.onProgress(percent);
                }
            });
        }
    }
}

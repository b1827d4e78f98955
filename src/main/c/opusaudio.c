/*
 * Native part of im.chaoxin.chat.audio.AudioManager: voice messages as Ogg Opus files.
 * Recording: 16 kHz mono 16-bit PCM from AudioRecord, encoded in 60 ms frames (960 samples).
 * Playing: decoded to 48 kHz PCM for a mono AudioTrack. Built against libopus, libopusfile, libogg.
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>
#include <time.h>
#include <ogg/ogg.h>
#include <opus.h>
#include <opusfile.h>

#define RATE 16000
#define FRAME 960 /* samples per frame, 60 ms at 16 kHz */
#define MAX_PACKET 4000

/* recorder state: used on one queue at a time (recordQueue starts, fileEncodingQueue writes and stops) */
static FILE *out;
static OpusEncoder *enc;
static ogg_stream_state os;
static opus_int16 pcm[FRAME];
static int pcmFill;           /* samples waiting in pcm */
static ogg_int64_t encoded;   /* samples at 16 kHz handed to the encoder, padding included */
static ogg_int64_t captured;  /* samples at 16 kHz that came from the recorder */
static ogg_int64_t packetNo;
static int lookahead;         /* encoder delay at 16 kHz; the file's pre-skip is three times it at 48 kHz */

/* player state: used on fileDecodingQueue */
static OggOpusFile *opusFile;
static ogg_int64_t totalPcm;

static int writePages(int flush) {
    ogg_page og;
    while (flush ? ogg_stream_flush(&os, &og) : ogg_stream_pageout(&os, &og)) {
        if (fwrite(og.header, 1, og.header_len, out) != (size_t) og.header_len
            || fwrite(og.body, 1, og.body_len, out) != (size_t) og.body_len) {
            return 0;
        }
    }
    return 1;
}

static int putPacket(unsigned char *data, long len, ogg_int64_t granule, int eos) {
    ogg_packet op;
    op.packet = data;
    op.bytes = len;
    op.b_o_s = packetNo == 0;
    op.e_o_s = eos;
    op.granulepos = granule;
    op.packetno = packetNo++;
    ogg_stream_packetin(&os, &op);
    return writePages(packetNo <= 2 || eos); /* each header packet gets a page of its own */
}

/* Encodes the full frame in pcm; granule positions count 48 kHz samples. */
static int encodeFrame(int last) {
    unsigned char packet[MAX_PACKET];
    opus_int32 len = opus_encode(enc, pcm, FRAME, packet, MAX_PACKET);
    if (len < 0) {
        return 0;
    }
    encoded += FRAME;
    pcmFill = 0;
    /* the last page's granule ends the stream where the captured audio ends */
    return putPacket(packet, len, last ? (lookahead + captured) * 3 : encoded * 3, last);
}

static void put16(unsigned char *p, int v) { p[0] = v & 0xff; p[1] = (v >> 8) & 0xff; }

static void put32(unsigned char *p, opus_uint32 v) { put16(p, v & 0xffff); put16(p + 2, v >> 16); }

static void releaseRecorder(void) {
    if (enc) {
        opus_encoder_destroy(enc);
        enc = NULL;
    }
    if (out) {
        fclose(out);
        out = NULL;
    }
    ogg_stream_clear(&os);
}

/* Returns 1 when the file is started (headers written), 0 when it could not be. */
JNIEXPORT jint JNICALL Java_im_chaoxin_chat_audio_AudioManager_startRecord(JNIEnv *env, jobject thiz, jstring path) {
    const char *p = (*env)->GetStringUTFChars(env, path, NULL);
    int err;
    releaseRecorder();
    out = fopen(p, "wb");
    (*env)->ReleaseStringUTFChars(env, path, p);
    if (!out) {
        return 0;
    }
    enc = opus_encoder_create(RATE, 1, OPUS_APPLICATION_VOIP, &err);
    if (err != OPUS_OK) {
        enc = NULL;
        releaseRecorder();
        return 0;
    }
    opus_encoder_ctl(enc, OPUS_GET_LOOKAHEAD(&lookahead));
    ogg_stream_init(&os, (int) time(NULL));
    pcmFill = 0;
    encoded = captured = packetNo = 0;

    unsigned char head[19];
    memcpy(head, "OpusHead", 8);
    head[8] = 1;                    /* version */
    head[9] = 1;                    /* channels */
    put16(head + 10, lookahead * 3);  /* pre-skip at 48 kHz */
    put32(head + 12, RATE);         /* input sample rate */
    put16(head + 16, 0);            /* output gain */
    head[18] = 0;                   /* channel mapping family */

    const char *vendor = opus_get_version_string();
    int vlen = strlen(vendor);
    unsigned char tags[8 + 4 + 256 + 4];
    if (vlen > 256) {
        vlen = 256;
    }
    memcpy(tags, "OpusTags", 8);
    put32(tags + 8, vlen);
    memcpy(tags + 12, vendor, vlen);
    put32(tags + 12 + vlen, 0);     /* no user comments */

    if (!putPacket(head, sizeof head, 0, 0) || !putPacket(tags, 16 + vlen, 0, 0)) {
        releaseRecorder();
        return 0;
    }
    return 1;
}

/* Takes len bytes of PCM from the direct buffer; returns 1 when accepted, 0 when not recording or
 * the file could not be written. A part frame waits for the next call. */
JNIEXPORT jint JNICALL Java_im_chaoxin_chat_audio_AudioManager_writeFrame(JNIEnv *env, jobject thiz, jobject frame, jint len) {
    const unsigned char *data = (*env)->GetDirectBufferAddress(env, frame);
    jlong cap = (*env)->GetDirectBufferCapacity(env, frame);
    if (!enc || !data) {
        return 0;
    }
    if (len > cap) {
        len = (jint) cap;
    }
    int samples = len / 2;
    captured += samples;
    while (samples > 0) {
        int n = FRAME - pcmFill < samples ? FRAME - pcmFill : samples;
        memcpy(pcm + pcmFill, data, n * 2);
        data += n * 2;
        samples -= n;
        pcmFill += n;
        if (pcmFill == FRAME && !encodeFrame(0)) {
            return 0;
        }
    }
    return 1;
}

/* Ends the file: silence pads the last frame and covers the encoder delay, the last page says
 * where the audio ends. */
JNIEXPORT void JNICALL Java_im_chaoxin_chat_audio_AudioManager_stopRecord(JNIEnv *env, jobject thiz) {
    if (!enc) {
        return;
    }
    int ok = 1;
    do {
        memset(pcm + pcmFill, 0, (FRAME - pcmFill) * 2);
        pcmFill = FRAME;
        ok = encodeFrame(encoded + FRAME >= captured + lookahead);
    } while (ok && encoded < captured + lookahead);
    releaseRecorder();
}

/* 1 when the file is an Ogg Opus stream. */
JNIEXPORT jint JNICALL Java_im_chaoxin_chat_audio_AudioManager_isOpusFile(JNIEnv *env, jobject thiz, jstring path) {
    const char *p = (*env)->GetStringUTFChars(env, path, NULL);
    int err;
    OggOpusFile *file = op_test_file(p, &err);
    (*env)->ReleaseStringUTFChars(env, path, p);
    if (!file) {
        return 0;
    }
    err = op_test_open(file);
    op_free(file);
    return err == 0;
}

JNIEXPORT void JNICALL Java_im_chaoxin_chat_audio_AudioManager_closeOpusFile(JNIEnv *env, jobject thiz) {
    if (opusFile) {
        op_free(opusFile);
        opusFile = NULL;
    }
    totalPcm = 0;
}

/* Opens a file for playing, closing the one before; 1 on success, 0 when it can't be opened. */
JNIEXPORT jint JNICALL Java_im_chaoxin_chat_audio_AudioManager_openOpusFile(JNIEnv *env, jobject thiz, jstring path) {
    const char *p = (*env)->GetStringUTFChars(env, path, NULL);
    int err;
    Java_im_chaoxin_chat_audio_AudioManager_closeOpusFile(env, thiz);
    opusFile = op_open_file(p, &err);
    (*env)->ReleaseStringUTFChars(env, path, p);
    if (!opusFile) {
        return 0;
    }
    totalPcm = op_pcm_total(opusFile, -1);
    return 1;
}

/* Length in 48 kHz samples. */
JNIEXPORT jlong JNICALL Java_im_chaoxin_chat_audio_AudioManager_getTotalPcmDuration(JNIEnv *env, jobject thiz) {
    return totalPcm;
}

/* position 0..1 of the length; 1 on success. */
JNIEXPORT jint JNICALL Java_im_chaoxin_chat_audio_AudioManager_seekOpusFile(JNIEnv *env, jobject thiz, jfloat position) {
    if (!opusFile) {
        return 0;
    }
    return op_pcm_seek(opusFile, (ogg_int64_t) (totalPcm * position)) == 0;
}

/* Decodes into the direct buffer up to capacity bytes of 48 kHz 16-bit PCM.
 * args: [0] bytes written, [1] PCM offset (48 kHz samples) after them, [2] 1 at the end of the file. */
JNIEXPORT void JNICALL Java_im_chaoxin_chat_audio_AudioManager_readOpusFile(JNIEnv *env, jobject thiz, jobject buffer, jint capacity, jintArray args) {
    unsigned char *data = (*env)->GetDirectBufferAddress(env, buffer);
    jint result[3] = {0, 0, 1};
    if (opusFile && data) {
        result[2] = 0;
        while (capacity - result[0] >= 2) {
            int n = op_read(opusFile, (opus_int16 *) (data + result[0]), (capacity - result[0]) / 2, NULL);
            if (n > 0) {
                result[0] += n * op_channel_count(opusFile, -1) * 2;
            } else if (n != OP_HOLE) {
                result[2] = 1;
                break;
            }
        }
        result[1] = (jint) op_pcm_tell(opusFile);
    }
    (*env)->SetIntArrayRegion(env, args, 0, 3, result);
}

/*
 * Records the local audio that the Zego live room delivers as 16 kHz mono PCM between startCollect
 * and stopCollect, and judges whether the user spoke. The SDK callback appends each buffer to
 * pcmChunks and, when speak detection is on, appends one VAD result to vadResults. stopCollect
 * stamps the end times, and saveAndAnalyze then snapshots the record, chunks and VAD results and
 * hands them to a single background thread. That thread writes the PCM and text files, sets the
 * open status from VAD and pitch, and starts the upload chain, which ends by posting the record
 * through reportRecord. A 60-second timer ends sessions that are never stopped, and a video-render
 * callback feeds camera frames to face detection.
 */
package com.zalnotra.tools;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import androidx.annotation.Nullable;

import oss.upload.core.ErrorReporter;

import com.zenvomex.corelib.util.FeatureConfig;
import com.zenvomex.corelib.util.TextUtil;
import com.zenvomex.corelib.util.LogWriter;
import com.zenvomex.corelib.util.debug.DebugFlags;
import com.zenvomex.corelib.net.ApiClient;
import com.zenvomex.corelib.net.request.NetRequest;
import com.zenvomex.rcmpt.log.AppLogger;
import com.zenvomex.rcmpt.net.RxTransformers;
import com.blankj.utilcode.util.ToastUtils;
import com.talmeno.face.FaceDetector;
import com.talmeno.face.utils.ExTimer;
import com.talmeno.face.utils.VADLog;
import com.talmeno.utils.ClassTime2Util;
import com.talmeno.utils.TKRoomUtil;
import com.zalnotra.api.RecordApi;
import com.zalnotra.lesson.MediaRecord;
import com.zalnotra.tools.zego.ZegoManager;
import com.xiaofeidev.cpp.PitchApi;
import com.xiaofeidev.cpp.VADApi;
import com.xiaofeidev.cpp.utils.ByteUtils;
import com.xiaofeidev.cpp.utils.VADUtils;
import com.zego.zegoavkit2.entities.VideoFrame;
import com.zego.zegoavkit2.enums.VideoPixelFormat;
import com.zego.zegoavkit2.videorender.IZegoVideoRenderCallback;
import com.zego.zegoavkit2.videorender.ZegoExternalVideoRender;
import com.zego.zegoliveroom.ZegoLiveRoom;
import com.zego.zegoliveroom.callback.IZegoAudioRecordCallback2;
import com.zego.zegoliveroom.entity.ZegoAudioRecordConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 此类用于获取zego SDK的音频数据
 */
public class VadRecorder implements IZegoAudioRecordCallback2 {

    public                               String            logTag            = "GetZegoAudioUtil_details_base";//VAD日志的打印标签
    public                               String            detailsLogTag    = "GetZegoAudioUtil_details";//VAD日志的打印标签
    private              String      ossErrorTag      = "OSS_ERROR";         //上传OSS错误日志的打印标签
    private              Context     context;        //上下文
    private              int         roomId;         //房间id
    /**
     * Used instead of the callback's own sampleRate parameter when calling vadProcess.
     */
    private int sampleRate = 16000;
    /**
     * Frame length passed to vadProcess with every callback buffer; at 16000 Hz, 160 samples span
     * 10 ms, which is why durations below count each VAD result as 10 ms.
     */
    private int frameSamples = 160;

    private              HandlerThread       handlerThread;  //线程handler
    private              Handler     workHandler;    //线程处理器
    private              String      recordPrefix;   //录音前缀
    private              String      userId;        //用户id

    /**
     * Allocated only when speak detection is enabled at construction and otherwise left null, so
     * every use checks for null first.
     */
    private              List<Integer>        vadResults;     //vad检测结果，每10毫秒产生一个检测结果
    /**
     * Stays null until the first startCollect; each element is the callback's buffer reference,
     * stored as-is.
     */
    private              List<byte[]>         pcmChunks;      //用于从zego获取到的音频数据

    /**
     * Gates the audio callback; startCollect sets it, and stopCollect, the timeout and release2
     * clear it.
     */
    private              boolean            recording    = false; //是否在录音
    private              MediaRecord        currentRecord; //当前录音记录
    private              ZegoLiveRoom       liveRoom;       //zego内录实例
    private              File               pcmFile = null; //录音pcm文件
    private              File               txtFile = null; //用于记录VAD识别结果的文件
    private              Map<String,Object> reportParams;    //运维上报数据
    private              CountDownTimer     timeoutTimer; //超时自动结束定时器


    /**
     * @param roomId       房间id
     * @param recordPrefix 录音前缀
     * @param userId       角色id
     */
    public VadRecorder(Context context, int roomId, String recordPrefix, String userId) {
        this.context = context;
        this.roomId = roomId;
        this.recordPrefix = recordPrefix;
        this.userId = userId;
        this.currentRecord = null;
        this.recording = false;
        this.pcmFile = null;
        // The worker must exist before any session can reach saveAndAnalyze, which posts to
        // workHandler.
        initWorker();

        if(FeatureConfig.getInstance().isFaceDetectEnabled()){
            VADLog.e("TAG_FACE","初始化人脸检测");
           FaceDetector.getInstance();
        }else{
            VADLog.e("TAG_FACE","未开启人脸检测");
        }
        liveRoom = ZegoManager.getInstance().getLiveRoom();
        ZegoAudioRecordConfig config = new ZegoAudioRecordConfig();
        // release2 sends the same config with mask 0.
        config.mask = 1;
        config.channels = 1;
        config.sampleRate = 16000;
        // If the SDK rejects the config, the constructor stops here: no audio callback is
        // registered, vadResults stays null and no video-render callback is set.
        if(!liveRoom.enableSelectedAudioRecord(config)){
            this.currentRecord = null;
            return;
        }
        liveRoom.setZegoAudioRecordCallback(this);
        //如果要启用语音采集，则预分配
        if(FeatureConfig.getInstance().isSpeakDetectEnabled()){
            // Initial capacity only; the list grows past 200 results in longer sessions.
            vadResults = new ArrayList<>(200);
            logVadReady();
        }
        registerVideoRender();

    }

    /**
     * One background looper runs every posted save in the order posted, so sessions are written
     * and analysed one at a time, off the caller's thread.
     */
    private void initWorker() {
        handlerThread = new HandlerThread("GetZegoAudioUtil");
        handlerThread.start();
        this.workHandler = new Handler(handlerThread.getLooper());
    }

    //根据VAD是否就绪打印日志
    private void logVadReady() {
        if (VADApi.ready() == 0) {
            VADLog.e(logTag, "");
        } else {
            VADLog.e(logTag, "");
        }
    }

    /**
     * 保存音频文件并做VAD检测
     */
    private void saveAndAnalyze() {
        // Nothing is saved when TextUtil.isEmpty reports the chunk list empty or no record is
        // active, as after the timeout has cleared both.
        if (TextUtil.isEmpty(pcmChunks) || currentRecord == null) return;

        //先复制当前录音记录、音频和VAD结果，供本次处理使用；下一次采集不会改动它们
        final MediaRecord record = currentRecord.copy();
        final List<byte[]> chunks = new ArrayList<>(pcmChunks);
        final List<Integer> sessionVads = vadResults == null ? null : new ArrayList<>(vadResults);
        // Cleared right after the copy so the next session starts with no chunks; vadResults is
        // cleared later, by startCollect.
        pcmChunks.clear();
        workHandler.post(()-> {
            File pcmDirectory = context.getExternalFilesDir("ZegoAudio");
            try{
                if (!pcmDirectory.exists()){
                    pcmDirectory.mkdirs();
                }
            }catch (NullPointerException e){
                e.printStackTrace();
            }
            // The PCM and text files share this base name, so prefix "a", user "7" and start 1500
            // give a_7_1500.pcm and a_7_1500.txt.
            String fileName = recordPrefix+"_"+userId+"_"+record.getStartTs();
            pcmFile = new File(pcmDirectory, fileName + ".pcm");

            // An existing PCM file is kept and written to at its end through the seek below, while
            // the text file is always deleted and recreated.
            if (!pcmFile.exists()) {
                try {
                    pcmFile.createNewFile();
                    LogWriter.log("-=-=-=-= getZegoAudio", "");
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            pcmFile.getAbsolutePath();

            txtFile = new File(pcmDirectory, fileName + ".txt");
            if (txtFile.exists()) {
                txtFile.delete();
            }
            try{
                txtFile.createNewFile();
            }catch (IOException e){
                e.printStackTrace();
            }
            LogWriter.log("-=-=-=-= getZegoAudio", "写入到文件，开始");
            RandomAccessFile raf = null;
            FileOutputStream pitchStream = null;
            OutputStreamWriter pitchWriter = null;

            try {
                // All chunks are concatenated into one byte array, which is used both for the file
                // write and for the pitch input.
                byte[] content = ByteUtils.longByteArray(chunks);
                // PCM is written only when PCM upload is enabled; otherwise the file stays empty
                // and uploadRecord goes straight to the text upload.
                if(FeatureConfig.getInstance().isPcmUploadEnabled()){
                    raf = new RandomAccessFile(pcmFile, "");
                    raf.seek(pcmFile.length());
                    raf.write(content);
                }

                LogWriter.log("-=-=-=-= getZegoAudio", "写入到文件，结束");


                VADLog.e(logTag, FeatureConfig.getInstance().isSpeakDetectEnabled() ? "====音频收集结束-已启用开口识别": "未启用开口识别");
                if(FeatureConfig.getInstance().isSpeakDetectEnabled()){
                    pitchStream = new FileOutputStream(txtFile);
                    pitchWriter = new OutputStreamWriter(pitchStream);

                    ExTimer.start("");
                    long t1 = System.currentTimeMillis();
                    int[] vads = VADUtils.toIntArray(sessionVads);
                    if(DebugFlags.vadLog == 1){
                        VADLog.e(detailsLogTag, "vadArray:" + Arrays.toString(vads));
                    }
                    // A one-element array is used when the snapshot has no chunks, so getPitch
                    // always receives at least one sample.
                    float[] samples = new float[1];
                    if(!chunks.isEmpty()){
                        samples = ByteUtils.byte2float(content);
                    }
                    float[] pitch2 = PitchApi.getPitch(samples);
                    // Combines the per-10-ms VAD results with the pitch array into the open status
                    // stored on the record copy; the toast treats 1 as having spoken.
                    int vad = PitchApi.isSpeak(vads, pitch2);
                    // t2 - t1 covers the array conversions, the pitch pass and isSpeak, and is
                    // reported as the VAD duration.
                    long t2 = System.currentTimeMillis();
                    ExTimer.end("");
                    pitchWriter.write(Arrays.toString(vads) +"\n");
                    pitchWriter.write(Arrays.toString(pitch2) +"\n");
                    pitchWriter.flush();
                    if(record != null){
                        record.setOpenStatus(vad);
                    }
                    if(DebugFlags.vadToast == 1 && FeatureConfig.getInstance().isSpeakDetectEnabled()){
                        ToastUtils.b("开口识别结果："+(vad==1?"":""));
                    }
                    // The audio duration is derived from the VAD count: 300 results × 10 gives
                    // 3000 ms.
                    reportVoiceStats(fileName,vads.length * 10,t2-t1,vad);
                    if (DebugFlags.vadLog == 1) {
                        VADLog.e(detailsLogTag, "pitchArray:" + Arrays.toString(pitch2));
                        VADLog.e(logTag,"" + vads.length * 10 +"");
                        VADLog.e(logTag,"" + vad);
                    }
                }else{
                    if(record != null){
                        // -1 marks a record for which no speech detection was run.
                        record.setOpenStatus(-1);
                    }
                }

                // Reached only when no IOException was thrown above; an exception skips both the
                // upload and the record report.
                uploadRecord(record);

            } catch (IOException e) {
                LogWriter.log("-=-=-=-= getZegoAudio", "写入到文件，发生异常");
                e.printStackTrace();
            } finally {
                // File handles are released whether or not writing succeeded.
                try {
                    if (raf != null) {
                        raf.close();
                    }
                    if (pitchStream != null) {
                        pitchStream.close();
                    }
                    if (pitchWriter != null) {
                        pitchWriter.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        });

    }

    /**
     * 开始启动音频采集
     */
    public void startCollect(){
        // A second start during a session is ignored, and the running session continues.
        if(recording) return;

        if(null != vadResults) {
            vadResults.clear();
        }
        if(null != pcmChunks){
            pcmChunks.clear();
        }
        VADLog.e(logTag, "====开始开麦收集音频");
        // Native VAD state is created and initialised for each session with mode 3; vadFree is
        // called only in release2.
        VADApi.vadCreate();
        VADApi.vadInit();
        VADApi.vadSetMode(3);
        // Stays -1 when the room's material id cannot be parsed as an integer.
        int materialId = -1;
        try{
            materialId = Integer.parseInt(TKRoomUtil.getInstance().getMaterialId());
        }catch (Exception e){
            e.printStackTrace();
        }

        // The start timestamp comes from the class position; stopCollect later adds the end
        // timestamp from the same source.
        currentRecord = new MediaRecord(roomId, recordPrefix, userId, ClassTime2Util.getInstance().getClassPosition(),-1,materialId);
        currentRecord.setRealTimeStart(ClassTime2Util.getInstance().getAllAiClassActualTime());
        recording = true;
        pcmChunks = new ArrayList<>();
        if(DebugFlags.vadToast == 1 && FeatureConfig.getInstance().isSpeakDetectEnabled()){
            LogWriter.log("-=-=-=-= getZegoAudio", "");
            ToastUtils.b("开始开口识别");
        }
        // Fires once, 60 s after start, unless stopCollect cancels it first.
        timeoutTimer = new CountDownTimer(60000,60000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // The record and buffered chunks are dropped before stopCollect runs, so that call
                // only cancels the timer and takes its early exit without saving.
                if(recording){
                    currentRecord = null;
                    recording = false;
                    if(null != pcmChunks){
                        pcmChunks.clear();
                    }
                    LogWriter.log("-=-=-=-= getZegoAudio", "一分钟结束，自动结束");

                    stopCollect();
                }
            }
        };
        timeoutTimer.start();

    }

    /**
     * zego返回数据处理，裸音频
     */
    @Override
    public void onAudioRecordCallback(byte[] arrBuffer, int length, int sampleRate, int channelCount, int elapsedTime) {
        // Buffers arriving outside a session are discarded, and null or empty buffers are logged
        // and skipped.
        if(!recording) return;
        if (arrBuffer == null || arrBuffer.length == 0) {
            LogWriter.log("-=-=-=-= getZegoAudio", "");
            return;
        }
        if(FeatureConfig.getInstance().isSpeakDetectEnabled()){
            if (null != vadResults) {
                // One VAD result is produced per callback buffer, with the frame length fixed at
                // frameSamples; this.sampleRate names the field because the parameter shadows it.
                int result = VADApi.vadProcess(this.sampleRate, arrBuffer, frameSamples);
                vadResults.add(result);
            }
        }
        if(null != pcmChunks){
            // The buffer is kept by reference, not copied.
            pcmChunks.add(arrBuffer);
        }
    }

    /**
     * 停止音频采集
     */
    public void stopCollect(){
        // The timer is cancelled before the state check so it is cleared even when the call
        // returns early.
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
            timeoutTimer = null;
        }
        if (currentRecord == null || !recording) {
            LogWriter.log("-=-=-=-= getZegoAudio","");
            return;
        }
        recording = false;
        // The end times go on the live record before saveAndAnalyze copies it, so the copy carries
        // them.
        currentRecord.setEndTs(ClassTime2Util.getInstance().getClassPosition());
        currentRecord.setRealTimeEnd(ClassTime2Util.getInstance().getAllAiClassActualTime());
        saveAndAnalyze();
    }

    /**
     * 注册zego外部视频渲染回调，用于人脸检测
     */
    public void registerVideoRender() {
        ZegoExternalVideoRender.setVideoRenderCallback(new IZegoVideoRenderCallback() {
            @Override
            public void setFlipMode(String publishChannelIndex, int flipMode) {
                Log.d("", "");
            }

            @Override
            public void setRotation(String publishChannelIndex, int rotation) {
                Log.d("", "");
            }
            @Override
            public void onVideoRenderCallback(VideoFrame videoFrame, VideoPixelFormat videoPixelFormat, String stream) {
                // Frames are copied and analysed only while face detection is enabled; setFlipMode
                // and setRotation only log.
                if(FeatureConfig.getInstance().isFaceDetectEnabled()){
                    System.currentTimeMillis();
                    // Copies the remaining bytes of the first plane out of the frame; get advances
                    // that buffer's position.
                    final byte[] nv21 = new byte[videoFrame.byteBuffers[0].remaining()];
                    videoFrame.byteBuffers[0].get(nv21);
                    // addFrame decides whether this frame is analysed, and the async result is not
                    // used here.
                    if(FaceDetector.getInstance().addFrame()){
                        FaceDetector.getInstance().isExistFaceAsync(nv21,(isExist)->{
                        });
                    }
                }

            }

        });
    }


    /**
     * 上传音频文件
     */
    private void uploadPcm(final MediaRecord record) {
        // The text file is captured now because the next session's save reassigns the field before
        // these upload callbacks may run.
        final File txtFile = this.txtFile;
        if (this.pcmFile != null && this.pcmFile.exists() && this.pcmFile.length() != 0) { //如果pcm文件存在且不为空
            LogWriter.log("-=-=-=-= getZegoAudio", "");
            // The object name is the time-based folder plus "/" plus the local file name.
            String pcmNameInOss = ErrorReporter.getInstance().getFolder(System.currentTimeMillis()) + "/" + pcmFile.getName();
            ErrorReporter.getInstance().upload(pcmNameInOss, pcmFile, new ErrorReporter.UploadCallback() {
                @Override
                public void onUploadFailure(int code, String msg) {
                    LogWriter.log("-=-=-=-= getZegoAudio", "" + code + ""+ msg);
                    ErrorReporter.getInstance().reportError(ossErrorTag, "code:" + code + " errmsg:" + msg);
                    // A failed upload still reports the record, with the URL set to "/".
                    record.setUrl("/");
                    reportRecord(record);
                }

                @Override
                public void onUploadSuccess(String url) {
                    record.setUrl("/" + url);
                    VADLog.e(logTag, record.getUrl());
                    VADLog.e(logTag, "===================================================================");
                    // The text file is uploaded after the PCM only when speak detection is on and
                    // the record has no VAD URL yet; otherwise the record is reported at once.
                    if(FeatureConfig.getInstance().isSpeakDetectEnabled() &&(record.getVadUrl() == null || record.getVadUrl().isEmpty())){
                        uploadTxt(record, txtFile);
                    }else{
                        reportRecord(record);
                    }

                }
            });
        } else {
            // With no PCM file content, this record is neither uploaded nor reported.
            LogWriter.log("-=-=-=-= getZegoAudio", "文件不存在或为空");
        }
    }

    /**
     * 释放资源，不在使用此实例时可释放
     */
    public void release2(){
        // Because recording is cleared first, stopCollect cancels the timer and returns early, so
        // the current session is not saved.
        if (recording) {
            recording = false;
            stopCollect();
        }
        if (this.handlerThread != null) {
            // Quitting the looper drops saves that are still queued.
            this.handlerThread.quit();
        }
        this.currentRecord = null;
        ZegoAudioRecordConfig config = new ZegoAudioRecordConfig();
        config.mask = 0;
        config.channels = 1;
        config.sampleRate = 16000;
        liveRoom.enableSelectedAudioRecord(config);
        // The feature flag is read again here, so vadFree runs only if speak detection is still
        // enabled.
        if(FeatureConfig.getInstance().isSpeakDetectEnabled()){
            VADLog.e(logTag, "");
            VADApi.vadFree();
        }
        if(FeatureConfig.getInstance().isFaceDetectEnabled()){
            FaceDetector.getInstance().release();
        }
    }

    /**
     * With PCM upload enabled, the chain is PCM, then text, then report; otherwise it is text,
     * then report.
     */
    private void uploadRecord(MediaRecord record) {
        if(FeatureConfig.getInstance().isPcmUploadEnabled()){
            uploadPcm(record);
        }else{
            uploadTxt(record, txtFile);
        }
    }

    /**
     * One map is reused across calls, and each call overwrites the same four keys before
     * reporting.
     */
    private void reportVoiceStats(String voiceName,long voiceTime,long vadTime,int vadResult){
        if(reportParams == null){
            reportParams = new HashMap<>();
        }
        reportParams.put("Voice_name",voiceName);
        reportParams.put("Voice_duration",voiceTime);
        reportParams.put("VAD_duration",vadTime);
        reportParams.put("VAD_result",vadResult);
        AppLogger.report(reportParams,"");
    }

    @SuppressLint("CheckResult")
    private void reportRecord(MediaRecord record) {
        // A null record is ignored; a failed request is not logged or retried.
        if(record == null) return;

        ApiClient.create(RecordApi.class)
                .saveRecord(record)
                .compose(RxTransformers.applySchedulers())
                .subscribeWith(new NetRequest<String>() {
                    @Override
                    public void onSuccess(@Nullable String s) {
                        VADLog.e(logTag,"接口上报成功");
                    }

                    @Override
                    public void onFailure(String code, String msg) {

                    }
                });
    }

    private void uploadTxt(MediaRecord record, File txtFile) {
        // In the text-only path, this early return means the record is never reported.
        if (txtFile == null || !txtFile.exists() || txtFile.length() == 0) { //VAD结果文件不存在或为空时不上传
            return;
        }
        String txtNameInOss = ErrorReporter.getInstance().getFolder(System.currentTimeMillis()) + "/" + txtFile.getName();
        ErrorReporter.getInstance().upload(txtNameInOss, txtFile, new ErrorReporter.UploadCallback() {
            @Override
            public void onUploadFailure(int code, String msg) {
                ErrorReporter.getInstance().reportError(ossErrorTag, "code:" + code + " errmsg:" + msg);
                // A failed text upload still reports the record, with the VAD URL set to "/".
                record.setVadUrl("/");
                reportRecord(record);
            }

            @Override
            public void onUploadSuccess(String url) {
                record.setVadUrl("/" + url);
                VADLog.e(logTag, record.getVadUrl());
                VADLog.e(logTag, "===================================================================");
                reportRecord(record);
            }
        });
    }

}

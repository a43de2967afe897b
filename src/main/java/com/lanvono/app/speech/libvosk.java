/*
 * Connects a web page to on-device Vosk speech recognition. The page calls initModel with a model
 * path, then initRecognizer with an optional grammar, then start, pause and stop. Each step and
 * every recognizer callback is reported back as a small JSON message through sendjs. sendjs writes
 * to the static MainpWebview, which initModel sets, so initModel must run before anything that
 * sends a message. The calls must also come in order: initRecognizer builds rec from the model
 * field, and start builds speechService from rec.
 */
package com.lanvono.app.speech;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Build;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import io.dcloud.common.DHInterface.AbsMgr;
import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.DHInterface.StandardFeature;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.vosk.Model;
import org.vosk.Recognizer;
import org.vosk.android.RecognitionListener;
import org.vosk.android.SpeechService;

public class libvosk extends StandardFeature implements RecognitionListener {
    private static final String TAG = "##########";
    Context mainContext;
    //create mActivity的应用程序的活动。
    Activity mActivity;
    /**
     * Non-null only while a listening session exists; start refuses to open a second one, and stop
     * shuts it down and clears it.
     */
    private SpeechService speechService;
    private Recognizer rec;
    /**
     * Once set, later initModel calls return early instead of loading again.
     */
    private Model model;

    /**
     * Numeric codes sent in "state" messages; the page must read the same numbers, e.g. 4 means
     * the microphone is about to open.
     */
    private static final int STATE_START = 0;
    private static final int STATE_READY = 1;
    private static final int STATE_DONE = 2;
    private static final int STATE_FILE = 3;
    private static final int STATE_MIC = 4;
    /**
     * Request code passed to requestPermissions for the microphone prompt.
     */
    private static final int PERMISSIONS_REQUEST_RECORD_AUDIO = 1;
    private String modelPath = "";

    //接口模块方法
    public void initModel(IWebview pWebview,JSONArray array){
        // Stored before anything else so that even the early "already initialized" message reaches
        // the page.
        MainpWebview = pWebview;
        // A repeat call does not reload the model; it only sends STATE_START again.
        if(model != null){
            setUiState(STATE_START);
            Log.e("####","model already initialized!");
            return;
        }
        try {
            // The first array element is the model directory path; if it is missing, the
            // JSONException becomes an unchecked RuntimeException.
            modelPath = array.getString(0);
            Log.e("####modelPath",modelPath);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        int permissionCheck = ContextCompat.checkSelfPermission(MainpWebview.getContext(), Manifest.permission.RECORD_AUDIO);

        // Without microphone permission, this branch only shows the prompt and returns: no model
        // is loaded and no message is sent, so the page has to call initModel again once
        // permission is granted.
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(MainpWebview.getActivity(), new String[]{Manifest.permission.RECORD_AUDIO}, PERMISSIONS_REQUEST_RECORD_AUDIO);
        } else {
            Log.e("###","using external model 1");
            try {
                // If loading fails, the page gets an error message and no STATE_START.
                model = new Model(modelPath);
            } catch (IOException e) {
                setErrorState(e.getMessage());
                return;
            }
            setUiState(STATE_START);
        }
    }
    public void initRecognizer(IWebview pWebview,JSONArray array) {
        String grammar = null;
        try {
            grammar = array.getString(0);
            Log.e("####gr",grammar);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        try {
            // Grammar strings of five characters or fewer count as "no grammar". For example, ""
            // or "[]" gives free recognition, while "[\"yes\", \"no\"]" is longer and is passed to
            // the recognizer.
            if(grammar.length() <= 5){
                Log.e("####no",grammar);
                // 16000 Hz must match the sample rate given to SpeechService in start.
                rec = new Recognizer(model, 16000.0f);
            }else{
                Log.e("####yes",grammar);
                rec = new Recognizer(model, 16000.0f, grammar);
            }
            setUiState(STATE_READY);
        } catch (IOException e) {
            setErrorState(e.getMessage());
        }
    }

    public void start(IWebview pWebview,JSONArray array){
        // Guards against a second session; the call is ignored, with only a log line.
        if (speechService != null) {
            Log.e("####","speechService is running");
            return;
        } else {
            // Sent before the microphone opens, so on failure the page sees STATE_MIC followed by
            // an error message.
            setUiState(STATE_MIC);
            try {
                speechService = new SpeechService(rec, 16000.0f);
                // This object receives the partial, result, final, error and timeout callbacks
                // below.
                speechService.startListening(this);
            } catch (IOException e) {
                setErrorState(e.getMessage());
            }
        }
    }
    public void stop(IWebview pWebview,JSONArray array){
        // With no session running, nothing happens and no message is sent.
        if (speechService != null) {
            setUiState(STATE_DONE);
            speechService.stop();
            speechService.shutdown();
            // Clearing the field is what lets a later start call open a new session.
            speechService = null;
        }
    }
    public void pause(IWebview pWebview,JSONArray array){
        boolean checked = false;
        try {
            // true pauses and false resumes.
            checked = array.getBoolean(0);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        if (speechService != null) {
            if (checked){
                // When pausing, getFinalResult is called first; its returned text is not forwarded
                // to the page.
                rec.getFinalResult();
            }
            speechService.setPause(checked);
        }
    }

    private void initModel2(){
        setUiState(STATE_START);
        if(modelPath.length() <= 5){
            Log.e("###","using internal model");
            File filesDir = new File(MainpWebview.getActivity().getCacheDir(), "model");
            deleteContents(filesDir);
            AssetManager assetManager = MainpWebview.getActivity().getAssets();
            try {
                copyAssets(assetManager, "model-en-us", filesDir);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
            File modelDir = new File(filesDir, "model-en-us");
            String absolutePath = modelDir.getAbsolutePath();
            Log.e("###",absolutePath);
            try {
                model = new Model(absolutePath);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
            setUiState(STATE_READY);
        }else{
            Log.e("###","using external model speech model");
            Log.e("###modelPath",modelPath);
            try {
                Log.e("###modelPath",modelPath);
                model = new Model(modelPath);
            } catch (IOException e) {
                setErrorState(e.getMessage());
                return;
            }
            setUiState(STATE_READY);
        }
    }

    /**
     * Sends {"type":"partialResult","msg":s}, where s is the recognizer's own JSON text.
     */
    @Override
    public void onPartialResult(String s) {
        JSONObject result = new JSONObject();
        try {
            result.put("type","partialResult");
            result.put("msg",s);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        sendjs(result.toString());
    }

    /**
     * Same message shape as partial results, with type "result".
     */
    @Override
    public void onResult(String s) {
        JSONObject result = new JSONObject();
        try {
            result.put("type","result");
            result.put("msg",s);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        sendjs(result.toString());
    }

    @Override
    public void onFinalResult(String s) {
        // STATE_DONE is sent before the final text, so the page receives the state change first.
        setUiState(STATE_DONE);
        JSONObject result = new JSONObject();
        try {
            result.put("type","finalResult");
            result.put("msg",s);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        sendjs(result.toString());
    }

    /**
     * Error messages use {"type":"error","msg":message}, the same envelope as recognition results.
     */
    private void setErrorState(String message) {
        JSONObject result = new JSONObject();
        try {
            result.put("type","error");
            result.put("msg",message);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        sendjs(result.toString());
    }

    @Override
    public void onError(Exception e) {
        setErrorState(e.getMessage());
    }

    @Override
    public void onTimeout() {
        // Only the state is reported; speechService stays set, so stop must still be called before
        // start can open another session.
        setUiState(STATE_DONE);
    }

    private void setUiState(int state) {
        // The state is stored as a JSON number, e.g. {"type":"state","state":1} for STATE_READY.
        JSONObject result = new JSONObject();
        try {
            result.put("type","state");
            result.put("state",state);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        sendjs(result.toString());
    }

    /**
     * Empties dir depth-first but keeps dir itself: each subdirectory is emptied before it is
     * deleted. A failed delete sets the result to false but does not stop the loop. A missing dir
     * gives a null listing and returns true.
     */
    private boolean deleteContents(File dir) {
        File[] files = dir.listFiles();
        boolean success = true;
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    success &= deleteContents(file);
                }
                if (!file.delete()) {
                    success = false;
                }
            }
        }
        return success;
    }
    private void copyAssets(AssetManager assetManager, String sourcePath, File targetDir)
            throws IOException {
        // AssetManager.list returns an empty array for a plain file, so an empty listing is
        // treated as a file to copy.
        String[] assetNames = assetManager.list(sourcePath);
        if (assetNames == null) {
            return;
        }
        if (assetNames.length == 0) {
            // Asset paths ending in "uuid" are skipped.
            if (!sourcePath.endsWith("uuid")) {
                copyFile(assetManager, sourcePath, targetDir);
            }
        } else {
            // The asset's relative path is rebuilt under targetDir. For example, "model-en-us/am"
            // becomes targetDir/model-en-us/am, which lets copyFile write each file beneath it.
            File dir = new File(targetDir, sourcePath);
            if (!dir.exists()) {
                Log.v("###", "Making directory " +  dir.getAbsolutePath());
                // A failed mkdirs is only logged; copying continues, and the later file writes
                // into that directory would then throw.
                if (!dir.mkdirs()) {
                    Log.v("###", "Failed to create directory " +  dir.getAbsolutePath());
                }
            }
            for (String assetName : assetNames) {
                copyAssets(assetManager, sourcePath + "/" + assetName, targetDir);
            }
        }
    }

    /**
     * Copies the source file to the target directory.
     *
     * @param assetManager the {@link AssetManager} to use
     * @param filename     the name of the file to copy
     * @param targetDir    the directory where the file should be copied to
     * @throws IOException
     */
    private void copyFile(AssetManager assetManager, String filename, File targetDir)
            throws IOException {
        Log.v("###", "Copy " + filename + " to " + targetDir);
        InputStream in = assetManager.open(filename);
        // filename is the full asset path, so its parent directories must already exist;
        // copyAssets creates them first.
        OutputStream out = new FileOutputStream(targetDir + "/" + filename);
        // The data is copied in chunks of up to 4000 bytes until read returns -1.
        final byte[] buffer = new byte[4000];
        int bytesRead;
        while ((bytesRead = in.read(buffer)) != -1) {
            out.write(buffer, 0, bytesRead);
        }
        in.close();
        out.close();
    }
      /*只是插件加载*/
    @Override
    public void init(AbsMgr pMgr, String pAppid) {
        super.init(pMgr, pAppid);
    }
    //页面数据发送到js
    static IWebview MainpWebview;
    public static void sendjs(String data){
        // Removes the two-character sequence backslash-n that JSONObject.toString writes for
        // newlines; real newline characters are not touched.
        String newData = data.replace("\\n","");
        //过滤单引号和双引号
        newData = newData.replace("'","\\'")
                .replace("\"","\\\"");
        Log.e("####",newData);
        // The escaped payload sits inside single quotes, e.g. {\"type\":\"state\",\"state\":0}.
        // The page callback runs only if VoskHelper.adrCallback is defined.
        MainpWebview.loadUrl("javascript:"+  "if(VoskHelper.adrCallback){VoskHelper.adrCallback('"+ newData +"')" + "}");
    }
    //检查权限
    private boolean checkPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Check Permissions Now
            String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
            if(mActivity.checkSelfPermission(permissions[0])!= PackageManager.PERMISSION_GRANTED) {
                mActivity.requestPermissions(permissions, 101);
                return true;
            }
        }
        return false;
    }
}

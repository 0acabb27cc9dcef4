/*
 * Fetches a reader's reading rate and decrypts a book file at the same time, then returns both in
 * one holder. getRateAndDecode starts the two runnables on a two-thread pool and blocks on a latch
 * of two, which each runnable counts down once when it is done. The holder is read only after both
 * have finished. Each instance serves a single call, because its latch and pool cannot be reused.
 */
package com.md.yuntaigou.app.encryption;

import android.content.Context;

import com.dalroro.android.common.utils.Result;
import com.md.yuntaigou.app.net.HttpClient;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class GetRateAndDecode {
    private String recordid;
    private String userid;
    private Context context;
    private RateAnDFilePath res;
    private String filePath;
    private CountDownLatch count = new CountDownLatch(2);
    private GetRateAndDecode(Context context,String recordid,String userid,String filePath){
        this.recordid=recordid;
        this.userid=userid;
        this.context=context;
        this.filePath=filePath;
    }
    private ExecutorService threadpool = Executors.newFixedThreadPool(2);
    Runnable gateRate = new Runnable() {
        @Override
        public void run() {
            HttpClient client = new HttpClient(context);
            try {
                Result<String>result = client.GetReadRate(userid, recordid, "");
                // On any failure rate stays null, and the latch is still counted down below.
                res.rate = result.getRecord();
            }catch (Exception e){

            }
            count.countDown();
        }
    };
    Runnable decode = new Runnable() {
        @Override
        public void run() {
            // If decode throws, url stays null but the latch still counts down.
            try {
                res.url= EncryptManager.getInstance().decode(recordid,filePath);
            } catch (Exception e) {

            } finally {
                count.countDown();
            }
        }
    };
    public static GetRateAndDecode getInstance(Context context,String recordid,String userid,String filePath){
        return new GetRateAndDecode(context,recordid,userid,filePath);
    }
    public RateAnDFilePath getRateAndDecode(){
        res = new RateAnDFilePath();
        threadpool.execute(gateRate);
        threadpool.execute(decode);
        // Shutdown lets the two queued tasks finish but accepts no further work.
        threadpool.shutdown();
        try {
            // Returning from await makes the worker threads' writes to res visible here; if this
            // thread is interrupted, res is returned with only the fields set so far.
            count.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return res;
    }
    public class RateAnDFilePath{
        public String rate;
        public String url;
    }
}

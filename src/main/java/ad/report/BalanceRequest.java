/*
 * Sends one of two blocking HTTP POST requests on whatever thread calls run(): a withdrawal or a
 * balance transfer, chosen by the kind that each constructor fixes. Each branch builds a JSON
 * body, reads the whole response from the input or error stream, cuts it down to the outermost
 * braces, and reads the success and message fields. Results go back as runnables posted to a
 * main-looper Handler, except a successful withdrawal, which starts a new thread running
 * WithdrawTask. The payload and callback fields are typed Object and cast in run() according to
 * kind, so the constructor used decides which casts hold.
 */
package ad.report;

import com.elnezo.shoujisg.utils.AdConfig;
import app.core.TaskRunnable;
import app.core.TransferCallback;
import app.dispatch.TaskRunner;
import ui.WithdrawResultHolder;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

public final class BalanceRequest implements Runnable {
   /**
    * Set to 0 or 1 by the constructors; run() treats 0 as a withdrawal and any other value as a
    * transfer.
    */
   public final int kind;
   public final double amount;
   /**
    * A UserDatabase for a withdrawal, or the recipient's user name for a transfer.
    */
   public final Object payload;
   /**
    * The withdrawing user, or the sender of a transfer.
    */
   public final String userName;
   /**
    * A SimpleCallback when kind is 0, a TransferCallback otherwise.
    */
   public final Object callback;

   public BalanceRequest(UserDatabase user, String userName, double amount, SimpleCallback withdrawCallback) {
      this.kind = 0;
      this.payload = user;
      this.userName = userName;
      this.amount = amount;
      this.callback = withdrawCallback;
   }

   /**
    * Here userName takes the sender and payload takes the recipient, so the field names do not
    * match the transfer roles.
    */
   public BalanceRequest(String fromUser, String toUser, double amount, TransferCallback callback) {
      this.kind = 1;
      this.userName = fromUser;
      this.payload = toUser;
      this.amount = amount;
      this.callback = callback;
   }

   @Override
   public final void run() {
      // Only case 0 is listed, so every other kind runs the transfer code under default.
      switch(this.kind) {
         case 0: {
            String userName = this.userName;
            double amount = this.amount;
            SimpleCallback withdrawCallback = (SimpleCallback)this.callback;
            UserDatabase user = (UserDatabase)this.payload;
            HttpURLConnection conn = null;

            try {
               URL url = new URL(AdConfig.apiUrl("applyWithdraw"));
               conn = (HttpURLConnection)url.openConnection();
               conn.setRequestMethod("POST");
               // Ten-second connect and read limits; a stalled server raises an exception, which
               // the catch block turns into an error post.
               conn.setConnectTimeout(10000);
               conn.setReadTimeout(10000);
               conn.setDoOutput(true);
               conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
               JSONObject json = new JSONObject();
               json.put("user_name", userName);
               json.put("amount", amount);
               String jsonStr = json.toString();
               Log.d("UserDatabase", "=== 开始提现请求 ===");
               Log.d("UserDatabase", "用户名: " + userName + ", 金额: " + amount);
               Log.d("UserDatabase", "请求参数JSON: " + jsonStr);
               OutputStream os = conn.getOutputStream();
               os.write(jsonStr.getBytes(StandardCharsets.UTF_8));
               os.flush();
               os.close();
               // Reading the response code sends the request and waits for the reply, so the body
               // must already be written and closed.
               int responseCode = conn.getResponseCode();
               Log.d("UserDatabase", "服务器响应码: " + responseCode);
               InputStream in;
               // Status codes 200 to 299 read the normal stream; anything else reads the error
               // stream, so a server failure message can still be parsed.
               if(responseCode >= 200 && responseCode < 300) {
                  in = conn.getInputStream();
               } else {
                  in = conn.getErrorStream();
               }

               InputStreamReader isr = new InputStreamReader(in, StandardCharsets.UTF_8);
               BufferedReader br = new BufferedReader(isr);
               StringBuilder response = new StringBuilder();

               String line;
               // readLine drops line breaks, so a body spread over several lines is joined into
               // one string with no separators.
               while((line = br.readLine()) != null) {
                  response.append(line);
               }

               br.close();
               String responseStr = response.toString();
               Log.d("UserDatabase", "服务器原始响应: " + responseStr);
               responseStr = responseStr.trim();
               // A body that starts with "<", such as an HTML page, or that has no "{" skips
               // parsing and falls through to the error post below.
               if(!responseStr.startsWith("<") && responseStr.contains("{")) {
                  // Keep only the JSON object, dropping any text around it
                  int start = responseStr.indexOf("{");
                  // Example: for a reply of "ok {"success":true} end", start is 3 and end is the
                  // index of the last "}", so the substring keeps only {"success":true}.
                  int end = responseStr.lastIndexOf("}");
                  // If no "}" follows the first "{", the string is left as is and the JSONObject
                  // constructor throws, which is handled by the catch block.
                  if(start >= 0 && end > start) {
                     responseStr = responseStr.substring(start, end + 1);
                     Log.d("UserDatabase", "提取的JSON: " + responseStr);
                  }

                  JSONObject responseJson = new JSONObject(responseStr);
                  // A missing or non-boolean success field counts as failure.
                  boolean success = responseJson.optBoolean("success", false);
                  String message = responseJson.optString("message", "");
                  if(success) {
                     // On success the user, callback and server message are bundled and handed to
                     // WithdrawTask on a fresh thread, not the main looper.
                     WithdrawResultHolder holder = new WithdrawResultHolder(user, withdrawCallback, message);
                     WithdrawTask task = new WithdrawTask(userName, holder);
                     Thread thread = new Thread(task);
                     thread.start();
                  } else {
                     Handler mainHandler = new Handler(Looper.getMainLooper());
                     // A rejected withdrawal reports the server message on the main thread.
                     mainHandler.post(new MessageResultTask(withdrawCallback, message, 0));
                  }
                  // Returning here keeps a parsed reply from also reaching the non-JSON error
                  // post.
                  return;
               }

               Log.e("UserDatabase", "服务器返回非JSON格式数据: " + responseStr);
               Handler errorHandler = new Handler(Looper.getMainLooper());
               // Only reached for a reply that looks like HTML or contains no "{".
               errorHandler.post(new TaskRunner(withdrawCallback, 5));
            } catch (Exception e) {
               Log.e("UserDatabase", "提现异常", e);
               Handler handler = new Handler(Looper.getMainLooper());
               // Network, stream and JSON errors all end here, with the exception passed along.
               handler.post(new TaskRunnable(4, withdrawCallback, e));
            } finally {
               // Runs on every exit, including the early return, so the connection is always
               // released.
               if(conn != null) {
                  conn.disconnect();
               }

            }
            // Ends the withdrawal case so control never falls into the transfer code.
            return;
         }
         // Transfer branch, used for kind 1 and any other value but 0.
         default:
            String fromUser = this.userName;
            String toUser = (String)this.payload;
            double amount = this.amount;
            TransferCallback callback = (TransferCallback)this.callback;
            HttpURLConnection conn = null;

            try {
               Log.d("UserDatabase", "=== 余额转赠 ===");
               Log.d("UserDatabase", "转赠方: " + fromUser);
               // String.concat throws on a null recipient, and that exception is caught below like
               // a network failure.
               Log.d("UserDatabase", "接收方用户名: ".concat(toUser));
               Log.d("UserDatabase", "转赠金额: " + amount);
               String urlString = AdConfig.apiUrl("transferBalance");
               URL url = new URL(urlString);
               Log.d("UserDatabase", "请求URL: " + url.toString());
               conn = (HttpURLConnection)url.openConnection();
               conn.setRequestMethod("POST");
               conn.setConnectTimeout(10000);
               conn.setReadTimeout(10000);
               conn.setDoOutput(true);
               conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
               JSONObject json = new JSONObject();
               json.put("from_username", fromUser);
               json.put("to_username", toUser);
               json.put("amount", amount);
               String jsonStr = json.toString();
               Log.d("UserDatabase", "发送的JSON参数: " + jsonStr);
               OutputStream os = conn.getOutputStream();
               os.write(jsonStr.getBytes(StandardCharsets.UTF_8));
               os.flush();
               os.close();
               int responseCode = conn.getResponseCode();
               Log.d("UserDatabase", "响应码: " + responseCode);
               InputStream in;
               if(responseCode >= 200 && responseCode < 300) {
                  in = conn.getInputStream();
               } else {
                  in = conn.getErrorStream();
               }

               InputStreamReader isr = new InputStreamReader(in, StandardCharsets.UTF_8);
               BufferedReader br = new BufferedReader(isr);
               StringBuilder response = new StringBuilder();

               String line;
               while((line = br.readLine()) != null) {
                  response.append(line);
               }

               br.close();
               String responseStr = response.toString();
               Log.d("UserDatabase", "原始响应: " + responseStr);
               responseStr = responseStr.trim();
               // Unlike the withdrawal branch, there is no check for "<" here; a body with no
               // braces goes straight to the parser, which throws, and the catch block reports it.
               int start = responseStr.indexOf("{");
               int end = responseStr.lastIndexOf("}");
               if(start >= 0 && end > start) {
                  responseStr = responseStr.substring(start, end + 1);
               }

               Log.d("UserDatabase", "清理后响应: " + responseStr);
               JSONObject responseJson = new JSONObject(responseStr);
               boolean success = responseJson.optBoolean("success", false);
               String message = responseJson.optString("message", "");
               Log.d("UserDatabase", "解析结果 - success: " + success + ", message: " + message);
               Handler mainHandler = new Handler(Looper.getMainLooper());
               // Success and failure both go through the same task, with the parsed flag passed
               // along.
               mainHandler.post(new UiResultTask(callback, message, 0, success));
            } catch (Exception e) {
               Log.e("UserDatabase", "余额转赠异常", e);
               Handler handler = new Handler(Looper.getMainLooper());
               // Every exception in this branch is reported through the transfer callback on the
               // main thread.
               handler.post(new TaskRunnable(6, callback, e));
            } finally {
               if(conn != null) {
                  conn.disconnect();
               }

            }
      }
   }
}

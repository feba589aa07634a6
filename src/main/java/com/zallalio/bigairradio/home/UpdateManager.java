/*
 * Checks for and installs app updates. checkUpdate reads the version document on a worker thread
 * and posts MSG_NEW_VERSION when its number is above the installed versionCode. The handler then
 * shows a dialog, and confirming it starts download, which streams the apk to a file while posting
 * progress and then MSG_DOWNLOADED or MSG_FAILED. The handler runs each dialog step on the looper
 * of the thread that built this object, so it must be built on the main thread.
 */
package com.zallalio.bigairradio.home;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;

import com.zallalio.bigairradio.constant.ServerConstant;
import com.zallalio.bigairradio.custom_interface.OnProgressBarListener;
import com.zallalio.bigairradio.util.NetUtil;

import org.w3c.dom.Document;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * 软件更新: 读取服务器上的版本文件 (big_version.xml: version, name, url)，
 * 版本号比当前的新时提示下载并安装新的apk
 */
public class UpdateManager implements OnProgressBarListener {

	/**
	 * These are message codes passed from the worker threads to the handler; MSG_PROGRESS carries
	 * the file size in arg1 and the bytes read so far in arg2.
	 */
	private static final int MSG_NEW_VERSION = 1;
	private static final int MSG_PROGRESS = 2;
	private static final int MSG_DOWNLOADED = 3;
	private static final int MSG_FAILED = 4;

	private Context mContext;
	private ProgressDialog progressDialog;
	private File apkFile;

	public UpdateManager(Context context) {
		this.mContext = context;
	}

	/** 后台读取版本文件，有新版本时弹出提示 */
	public void checkUpdate() {
		new Thread() {
			@Override
			public void run() {
				try {
					String xml = NetUtil.http_get(ServerConstant.APK_VERSION_URI);
					Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
							.parse(new ByteArrayInputStream(xml.getBytes("UTF-8")));
					// Only the first version and name elements are read. A missing element, a
					// non-numeric version or a network error ends in the catch, so no dialog
					// appears.
					int version = Integer.parseInt(doc.getElementsByTagName("version").item(0).getTextContent().trim());
					String name = doc.getElementsByTagName("name").item(0).getTextContent().trim();
					int current = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
					if (version > current) {
						handler.obtainMessage(MSG_NEW_VERSION, name).sendToTarget();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * This is called on the download thread for each chunk, so it hands the numbers to the handler
	 * instead of touching the dialog.
	 */
	@Override
	public void onProgressChange(int fileSize, int downloadSize) {
		handler.obtainMessage(MSG_PROGRESS, fileSize, downloadSize).sendToTarget();
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_NEW_VERSION:
				new AlertDialog.Builder(mContext).setTitle("发现新版本 " + msg.obj)
						.setPositiveButton("更新", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								download();
							}
						}).setNegativeButton("以后再说", null).show();
				break;
			case MSG_PROGRESS:
				progressDialog.setMax(msg.arg1);
				progressDialog.setProgress(msg.arg2);
				break;
			case MSG_DOWNLOADED:
				progressDialog.dismiss();
				install();
				break;
			case MSG_FAILED:
				progressDialog.dismiss();
				break;
			default:
				break;
			}
		}
	};

	private void download() {
		progressDialog = new ProgressDialog(mContext);
		progressDialog.setTitle("正在下载");
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setCancelable(false);
		progressDialog.show();
		// The dialog cannot be cancelled, so it stays up until the handler receives MSG_DOWNLOADED
		// or MSG_FAILED.
		apkFile = new File(mContext.getExternalFilesDir(null), "bigscreen.apk");
		new Thread() {
			@Override
			public void run() {
				HttpURLConnection conn = null;
				InputStream in = null;
				FileOutputStream out = null;
				try {
					conn = (HttpURLConnection) new URL(ServerConstant.APK_URI).openConnection();
					int fileSize = conn.getContentLength();
					in = conn.getInputStream();
					out = new FileOutputStream(apkFile);
					byte[] buf = new byte[8192];
					int downloadSize = 0;
					// read returns -1 at end of stream, which stops the loop. Each chunk adds to
					// the running total before progress is reported.
					for (int n; (n = in.read(buf)) > 0;) {
						out.write(buf, 0, n);
						downloadSize += n;
						onProgressChange(fileSize, downloadSize);
					}
					out.close();
					in.close();
					handler.sendEmptyMessage(MSG_DOWNLOADED);
				} catch (Exception e) {
					e.printStackTrace();
					if (out != null) {
						try {
							out.close();
						} catch (Exception ignored) {
						}
					}
					// The partial file is deleted, so no half-written apk is left behind.
					apkFile.delete();
					handler.sendEmptyMessage(MSG_FAILED);
				} finally {
					if (in != null) {
						try {
							in.close();
						} catch (Exception ignored) {
						}
					}
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
		}.start();
	}

	private void install() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// getUriForFile throws unless a FileProvider with this authority is declared and its paths
		// cover the external files directory.
		intent.setDataAndType(FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".update", apkFile),
				"application/vnd.android.package-archive");
		// NEW_TASK is needed because mContext need not be an Activity. The read grant lets the
		// installer open the content URI.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		mContext.startActivity(intent);
	}
}

/*
 * Extends DdzApplication's onCreate with app-wide setup. The stored player must already be loaded
 * because its coins seed GameConfig. After that come the exit flag, a new launch log row, and a
 * background upload of pending log rows. The flavour subclass supplies the charge dialog class and
 * the game activity class.
 */
package com.melleno.andy.futonddz;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.melleno.andy.futonddz.db.ExitGuard;
import com.melleno.andy.futonddz.db.StartLogDb;
import com.melleno.andy.futonddz.dialog.ChargeDialog;
import com.melleno.andy.futonddz.domain.GameConfig;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the stored settings, logs the launch, reports the earlier launches, and asks the flavour
 * for its charge dialog and game screen.
 */
public abstract class FutonDdzApplication extends DdzApplication {

	@Override
	public void onCreate() {
		super.onCreate();
		GameConfig config = GameConfig.getInstance();
		// load runs before updateCoins, so the stored settings are read first and the player's
		// current balance is then applied on top.
		config.load(this);
		config.updateCoins(getPlayerInfo().getCoins());
		ExitGuard.getInstance().load(this);
		ExitGuard.getInstance().setExiting(false);
		// The new row's id also becomes sessionStart.
		config.startLogId = StartLogDb.insertStartLog(this);
		config.sessionStart = config.startLogId;
		sendStartLogReport();
	}

	/**
	 * Posts the earlier launches' rows to GameConfig reportUrl off the UI thread. Once the server
	 * accepts them (HTTP 200) they are deleted on the UI thread; otherwise they wait for the next launch.
	 */
	private void sendStartLogReport() {
		// buildReport fills rowIds with the rows the report covers. Only those rows are deleted
		// later, so rows written during the upload are kept.
		final List<Long> rowIds = new ArrayList<Long>();
		final String report = StartLogDb.buildReport(this, rowIds);
		// A null report means there is nothing to send, so no thread is started.
		if (report == null) {
			return;
		}
		final String url = GameConfig.getInstance().reportUrl;
		// The handler is bound to the main looper, so the deletion runs on the UI thread, not on
		// the upload thread.
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
					// Connecting and reading each time out after 20 seconds.
					connection.setConnectTimeout(20000);
					connection.setReadTimeout(20000);
					connection.setDoOutput(true);
					connection.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
					OutputStream out = connection.getOutputStream();
					out.write(report.getBytes("UTF-8"));
					out.close();
					// Any status other than 200 leaves the rows in place for the next launch's
					// report.
					if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
						handler.post(new Runnable() {
							@Override
							public void run() {
								StartLogDb.deleteLogs(FutonDdzApplication.this, rowIds);
							}
						});
					}
					connection.disconnect();
				} catch (IOException e) {
					Log.w("FutonDdzApplication", "start log report not sent", e);
				}
			}
		}.start();
	}

	/** A positive drawable id shows that hint in the pay dialog. */
	public int getPayDialogHintId() {
		// The default of 0 means no hint. Flavours override this method.
		return 0;
	}

	public abstract Class<? extends ChargeDialog> getChargeDialogClass();

	public abstract Class<? extends Activity> getGameActivityClass();
}

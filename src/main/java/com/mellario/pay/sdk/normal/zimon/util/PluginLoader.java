package com.mellario.pay.sdk.normal.zimon.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.mellario.pay.sdk.normal.zimon.util.collection.MapWrapper;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import strings.codec.StringDecoder;

public class PluginLoader {
	public static PluginLoader instance = null;
	Context context = null;
	PluginChecker checker = null;
	MapWrapper<String, PluginEntry> pluginMap = null;
	private File pluginDir = null;
	private Thread loaderThread = null;
	private Runnable loaderTask = new PluginLoadTask(this);
	final Object lock;

	private PluginLoader(Context context) {
		this.context = context.getApplicationContext();
		this.checker = PluginChecker.getInstance(this.context);
		this.pluginMap = new MapWrapper<String, PluginEntry>(new HashMap<String, PluginEntry>());
		lock = this;
	}

	// Returns the first plugin that has no class loader yet and whose loading was not attempted
	static PluginEntry nextPendingEntry(PluginLoader loader) {
		PluginEntry entry = null;
		if (loader.pluginMap != null && !loader.pluginMap.isEmpty()) {
			Iterator<String> iter = loader.pluginMap.keySet().iterator();
			do {
				if (!iter.hasNext()) {
					entry = null;
					break;
				}
				String key = iter.next();
				entry = loader.pluginMap.get(key);
			} while (entry == null || entry.getClassLoader() != null
					|| entry.isAttempted());
			new StringBuilder().append(StringDecoder.decode("")).append(entry);
			return entry;
		}
		return entry;
	}

	private String findPluginPath(String packageName) {
		StringDecoder.decode("");
		String apath = checker.getSDPluginPath(packageName);
		String downloadPath = apath.replace(packageName + StringDecoder.decode(""), packageName
				+ StringDecoder.decode(""));
		if (new File(downloadPath).exists()) {
			new StringBuilder().append(StringDecoder.decode("")).append(downloadPath);
		} else {
			apath = checker.getROMPluginPath(packageName);
			downloadPath = apath.replace(packageName + StringDecoder.decode(""), packageName
					+ StringDecoder.decode(""));
			if (new File(downloadPath).exists()) {
				new StringBuilder().append(StringDecoder.decode("")).append(downloadPath);
			} else {
				StringDecoder.decode("");
				apath = null;
			}
		}
		return apath;
	}

	static void sendLoadBroadcast(PluginLoader loader, String packageName,
			String detail, boolean success) {
		new StringBuilder().append(StringDecoder.decode("")).append(packageName)
				.append(StringDecoder.decode("")).append(success);
		Intent intent = new Intent(PluginConstants.ACTION_PREFIX + packageName);
		intent.putExtra(PluginConstants.EXTRA_PACKAGE_NAME, loader.context.getPackageName());
		intent.putExtra(PluginConstants.EXTRA_RESULT, success);
		intent.putExtra(PluginConstants.EXTRA_DETAIL, detail);
		loader.context.sendBroadcast(intent);
	}

	private static void deleteMatchingFile(File directory, String pattern) {
		File[] fs = directory.listFiles();
		if (fs != null) {
			for (File file : fs) {
				if (file.isFile() && file.getName().contains(pattern)) {
					new StringBuilder().append(StringDecoder.decode("")).append(file.getName());
					file.delete();
					break;
				}
			}
		}
	}

	private boolean verifyPlugin(String packageName, File file) {
		boolean verified = false;
		if (!file.exists()) {
			new StringBuilder().append(StringDecoder.decode("")).append(file.getAbsolutePath());
		} else {
			PackageManager pm = context.getPackageManager();
			ApplicationInfo apkInfo = null;
			try {
				PackageInfo packageInfo = pm.getPackageArchiveInfo(
						file.getPath(), PackageManager.GET_ACTIVITIES);
				apkInfo = packageInfo.applicationInfo;
				if (packageName.equals(apkInfo.packageName) && isInPrivateDir(file.getPath())) {
					StringDecoder.decode("");
					verified = true;
				} else {
					new StringBuilder().append(StringDecoder.decode(""))
							.append(apkInfo.packageName);
					file.delete();
				}
			} catch (Exception e) {
				e.printStackTrace();
				file.delete();
				StringDecoder.decode("");
			}

		}
		return verified;
	}

	/** Whether the file lies in the app's own plugin folder, which no other app can write. */
	private boolean isInPrivateDir(String path) {
		try {
			String dir = context.getDir(PluginConstants.ROM_DIR_NAME, 0).getCanonicalPath() + File.separator;
			return new File(path).getCanonicalPath().startsWith(dir);
		} catch (IOException e) {
			return false;
		}
	}

	final String resolvePluginPath(String pkgName) {
		new StringBuilder().append(StringDecoder.decode("")).append(pkgName);
		PluginEntry pluginEntry = pluginMap.get(pkgName);
		String path = checker.getPluginFullPath(pkgName);
		new StringBuilder().append(StringDecoder.decode("")).append(path);
		if (path == null) {
			path = findPluginPath(pkgName);
			if (path == null) {
				return null;
			}
		}
		if (pluginEntry != null) {
			String downloadPath = path.replace(pkgName + StringDecoder.decode(""), pkgName
					+ StringDecoder.decode(""));
			File downloadFile = new File(downloadPath);
			if (downloadFile.exists()) {
				// A verified download replaces the current plugin file
				if (verifyPlugin(pkgName, downloadFile)) {
					StringDecoder.decode("");
					File newFile = new File(path);
					if (newFile.exists()) {
						newFile.delete();
					}
					downloadFile.renameTo(newFile);
					pluginEntry.setClassLoader(null);
					checker.updatePluginInfo(pkgName, path);
				}
			} else {
				// Look for a download in the other storage location
				StringDecoder.decode("");
				String newPath;
				if (path.indexOf(StringDecoder.decode("")
						+ context.getPackageName()) != -1) {
					newPath = checker.getSDPluginPath(pkgName);
				} else {
					newPath = checker.getROMPluginPath(pkgName);
				}

				downloadPath = newPath.replace(pkgName + StringDecoder.decode(""), pkgName
						+ StringDecoder.decode(""));
				boolean renamed = false;
				downloadFile = new File(downloadPath);
				if (downloadFile.exists() && verifyPlugin(pkgName, downloadFile)) {
					StringDecoder.decode("");
					File oldFile = new File(path);
					if (oldFile.exists()) {
						oldFile.delete();
					}
					downloadFile.renameTo(new File(newPath));
					renamed = true;
				}
				if (renamed) {
					pluginEntry.setClassLoader(null);
					checker.updatePluginInfo(pkgName, newPath);
					path = newPath;
				}
			}

		}
		return path;
	}

	public static synchronized PluginLoader getInstance(Context context) {
		if (instance == null) {
			instance = new PluginLoader(context);
		}
		return instance;
	}

	public synchronized DexClassLoader getDclLoaded(String packageName) {
		return pluginMap.containsKey(packageName) ? pluginMap.get(packageName)
				.getClassLoader() : null;
	}

	public synchronized boolean isDclLoaded(String packageName) {
		return pluginMap.containsKey(packageName) ? pluginMap.get(packageName)
				.getClassLoader() != null : false;
	}

	public boolean isPluginLoading(String packageName) {
		PluginEntry entry;
		synchronized (lock) {
			entry = pluginMap.get(packageName);
		}
		return entry != null && entry.getClassLoader() == null;
	}

	public Class<?> loadClass(String packageName, String className) {
		Class<?> clazz = null;
		StringDecoder.decode("");
		if (className != null && className.startsWith(StringDecoder.decode(""))) {
			className = packageName + className;
		}
		new StringBuilder().append(StringDecoder.decode("")).append(className);
		PluginEntry entry = pluginMap.get(packageName);
		if (entry != null) {
			new StringBuilder().append(StringDecoder.decode("")).append(entry.getClassLoader());
			if (entry.getClassLoader() != null) {
				try {
					clazz = entry.getClassLoader().loadClass(className);
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
			}
		}
		return clazz;
	}

	public synchronized boolean loadPluginDCL(String packageName) {
		boolean loaded = false;
		PluginEntry entry;
		StringDecoder.decode("");
		synchronized (lock) {
			StringDecoder.decode("");
			if (!pluginMap.containsKey(packageName)) {
				entry = new PluginEntry();
				entry.setPackageName(packageName);
				pluginMap.put(packageName, entry);
			} else {
				entry = pluginMap.get(packageName);
				entry.setAttempted(false);
			}
			StringDecoder.decode("");
		}
		if (entry.getClassLoader() == null) {
			if (loaderThread == null || !loaderThread.isAlive()
					|| loaderThread.isInterrupted()) {
				loaderThread = new Thread(loaderTask);
				loaderThread.setPriority(Thread.MIN_PRIORITY);
				loaderThread.start();
			}
			loaded = false;
		} else {
			loaded = true;
		}
		return loaded;
	}

	public synchronized boolean loadPluginDCLSync(String packageName) {
		boolean loaded = false;
		PluginEntry entry;

		if (!pluginMap.containsKey(packageName)) {
			entry = new PluginEntry();
			entry.setPackageName(packageName);
			pluginMap.put(packageName, entry);
		} else {
			entry = pluginMap.get(packageName);
			entry.setAttempted(false);
		}
		if (entry.getClassLoader() == null) {
			String path = resolvePluginPath(entry.getPackageName());
			if (path == null) {
				path = checker.getPluginFullPath(entry.getPackageName());
			}
			entry.setAttempted(true);
			// Code is loaded only from the app's own folder, never from shared storage.
			if (TextUtils.isEmpty(path) || !isInPrivateDir(path)) {
				StringDecoder.decode("");
			} else {
				if (pluginDir == null) {
					pluginDir = context.getDir(StringDecoder.decode(""),
							Context.MODE_PRIVATE);
				}
				new StringBuilder().append(StringDecoder.decode("")).append(pluginDir.getAbsolutePath());
				deleteMatchingFile(pluginDir, entry.getPackageName());
				DexClassLoader classLoader = null;
				try {
					classLoader = new DexClassLoader(path,
							pluginDir.getAbsolutePath(), null,
							context.getClassLoader());
					new StringBuilder().append(StringDecoder.decode("")).append(classLoader);
				} catch (Exception e) {
					e.printStackTrace();
					new StringBuilder().append(StringDecoder.decode("")).append(path)
							.append(StringDecoder.decode("")).append(e);
				}
				if (classLoader != null) {
					entry.setClassLoader(classLoader);
					loaded = true;
				}
			}
		} else {
			loaded = true;
		}
		return loaded;
	}

	public synchronized void loadWhenDownSucc(String packageName) {
		new StringBuilder().append(StringDecoder.decode("")).append(packageName);
		PluginEntry entry = pluginMap.get(packageName);
		if (entry != null && entry.getClassLoader() != null) {
			StringDecoder.decode("");
		} else {
			StringDecoder.decode("");
			loadPluginDCL(packageName);
		}
	}

	public synchronized void unloadPluginDCL(String packageName) {
		new StringBuilder().append(StringDecoder.decode("")).append(packageName);
		Set<String> set = pluginMap.keySet();
		Iterator<String> iter = set.iterator();
		for (; iter.hasNext();) {
			String s = iter.next();
			if (s.equals(packageName)) {
				pluginMap.remove(packageName);
				break;
			}
		}
	}

}

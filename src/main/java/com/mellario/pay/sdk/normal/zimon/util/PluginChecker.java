/*
 * Locates a usable on-disk copy of each named plugin APK, choosing between external storage and
 * the app's private directory, and extracts it from bundled assets when neither location holds a
 * valid copy. getPluginFullPath drives the flow: it seeds a minimum version from the asset file
 * name, checks both locations with isPluginValid, compares their archive version codes and caches
 * the winner in pluginVersions and pluginPaths. copyPluginFromAssets copies an asset unchanged
 * when it starts with a zip header and otherwise passes every buffer through XorCipher. The plugin
 * asset listing is read lazily once and reused by later lookups.
 */
package com.mellario.pay.sdk.normal.zimon.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.cert.Certificate;
import java.util.HashMap;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public class PluginChecker
{
    private static PluginChecker instance = null;

    /**
     * Asset directory that initAssetList lists and that copyPluginFromAssets opens plugin files
     * from.
     */
    private static final String pluginDir = text.codec.StringDecoder.decode("");

    private Context context = null;

    /**
     * Per plugin name, the version code last recorded: first the one parsed from the asset file
     * name, then the chosen archive's own code; isPluginValid requires an on-disk archive to be at
     * least this version.
     */
    private HashMap<String, Integer> pluginVersions = null;

    /**
     * Per plugin name, the path picked once a valid on-disk copy was found; with an entry here and
     * in pluginVersions, getPluginFullPath returns at once.
     */
    private HashMap<String, String> pluginPaths = null;

    private AssetManager assetManager = null;

    /**
     * Filled by the first initAssetList call and reused afterwards; it stays null if listing
     * fails, so the next call tries again.
     */
    private String[] assetPluginFiles = null;

    /**
     * Maps each plugin name to the prefix of its asset file name; a name not in the map gives a
     * null prefix.
     */
    private Map<String, String> pluginPrefixes = new HashMap<String, String>();

    /**
     * 构造函数
     */
    private PluginChecker(Context context)
    {
        this.context = context;

        pluginVersions = new HashMap<String, Integer>();
        pluginPaths = new HashMap<String, String>();

        text.codec.StringDecoder.decode("");

        pluginPrefixes.put(PluginConstants.FIRST_PLUGIN, AssetNames.FIRST_PLUGIN_PREFIX);
        pluginPrefixes.put(PluginConstants.SECOND_PLUGIN, AssetNames.SECOND_PLUGIN_PREFIX);
        pluginPrefixes.put(PluginConstants.THIRD_PLUGIN, AssetNames.THIRD_PLUGIN_PREFIX);
        pluginPrefixes.put(PluginConstants.FOURTH_PLUGIN, AssetNames.FOURTH_PLUGIN_PREFIX);
        pluginPrefixes.put(PluginConstants.FIFTH_PLUGIN, AssetNames.FIFTH_PLUGIN_PREFIX);
        pluginPrefixes.put(PluginConstants.SIXTH_PLUGIN, AssetNames.SIXTH_PLUGIN_PREFIX);
        pluginPrefixes.put(PluginConstants.SEVENTH_PLUGIN, AssetNames.SEVENTH_PLUGIN_PREFIX);

        AssetManager am = context.getAssets();
        try
        {
            // A separate listing used only by isPlgInAssets; an IOException leaves it null, which
            // isPlgInAssets treats as not found.
            assetFiles = am.list(PluginConstants.ASSET_LIST_DIR);
        }
        catch (IOException e)
        {
        }

        new StringBuilder().append(text.codec.StringDecoder.decode("")).append(assetFiles);
    }

    /**
     * The context from the first call is kept for the life of the singleton; contexts passed on
     * later calls are ignored.
     */
    public static synchronized PluginChecker getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new PluginChecker(context);
        }
        return instance;
    }

    /**
     *
     * @param context a valid context
     * @param apkFilePath 要检查，需要安全性的apk文件路径
     * @return -1, if error
     *          >0, archive versioncode
     */
    private static int getArchiveVersionCode(Context context, String apkFilePath)
    {
        // getPackageArchiveInfo parses the APK file without installing it; a missing or unparsable
        // file gives null and so -1, which callers read as no usable archive.
        PackageInfo pkgInfo = context.getPackageManager().getPackageArchiveInfo(apkFilePath, PackageManager.GET_ACTIVITIES);
        int code = -1;
        if (pkgInfo != null)
        {
            code = pkgInfo.versionCode;
        }
        new StringBuilder().append(text.codec.StringDecoder.decode("")).append(apkFilePath).append(text.codec.StringDecoder.decode("")).append(code);

        return code;
    }

    /**
     * Declared below the constructor, but field initializers run before the constructor body, so
     * this null does not wipe the listing stored there.
     */
    private String[] assetFiles = null;

    private synchronized Integer getAssetPluginVersion(String plugin)
    {
        Integer version = 0;

        new StringBuilder().append(text.codec.StringDecoder.decode("")).append(plugin);

        // Makes sure assetPluginFiles has been read before the scan; an empty or failed listing
        // returns 0 right away.
        initAssetList();

        if (assetPluginFiles == null || assetPluginFiles.length == 0)
        {
            return version;
        }

        String pluginPrefix = pluginPrefixes.get(plugin);

        new StringBuilder().append(text.codec.StringDecoder.decode("")).append(pluginPrefix);


        // Asset names are matched as prefix, separator, decimal version code, suffix; for a name
        // made of the prefix and separator, then 12, then the suffix, stripping both ends leaves
        // 12.
        pluginPrefix += PluginConstants.VERSION_SEPARATOR;

        for (String apk : assetPluginFiles)
        {
            if (apk.startsWith(pluginPrefix) && apk.endsWith(AssetNames.PLUGIN_FILE_SUFFIX))
            {
                String verCodeStr = apk.replace(pluginPrefix, text.codec.StringDecoder.decode("")).replace(AssetNames.PLUGIN_FILE_SUFFIX, text.codec.StringDecoder.decode(""));

                new StringBuilder().append(text.codec.StringDecoder.decode("")).append(verCodeStr);

                // The first matching file decides; text that is not a decimal number makes
                // Integer.valueOf throw NumberFormatException.
                version = Integer.valueOf(verCodeStr).intValue();

                new StringBuilder().append(text.codec.StringDecoder.decode("")).append(version);

                return version;
            }
        }

        text.codec.StringDecoder.decode("");
        // No matching asset gives 0, which getPluginFullPath stores as the minimum acceptable
        // version.
        return 0;
    }

    /**
     * 得到apk签名
     * @param file
     * @return
     */
    private static String getApkSignature(File file)
    {
        // Returns the hex of the first certificate of one named jar entry, or null when that entry
        // has no certificates or anything throws.
        String result = null;
        JarFile jar = null;
        try
        {
            // Construct a JarFile around the APK.
        	jar = new JarFile(file);
            // Obtain a certificate from one of the entries in the jar file.
            JarEntry je = jar.getJarEntry(text.codec.StringDecoder.decode(""));
            final byte[] readBuffer = new byte[8192];
            Certificate[] certs = getEntryCertificates(jar, je, readBuffer);
            if (certs != null) {
                result = bytesToHex(certs[0].getEncoded());
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally {
        	if (jar != null) {
        		try{
        			jar.close();
        		}catch(Exception e){
        			e.printStackTrace();
        		}
        	}
        }
        return result;
    }

    private static String bytesToHex(byte[] bytes)
    {
        // Each byte becomes two lowercase hex digits, high nibble first; 48 is '0' and 97 is 'a',
        // so 0x3F gives '3' then 'f'.
        char[] hexChars = new char[bytes.length * 2];
        for (int j = 0; j < bytes.length; j++)
        {
            byte v = bytes[j];
            // Masking after the shift drops sign extension: byte -1 shifted right stays -1, and &
            // 0xF turns it into 15, giving 'f'.
            int w = 0xF & (v >> 4 & 0xF); //高位4个位
            hexChars[j * 2] = (char)(w >= 10 ? 97 + (w - 10) : 48 + w);
            w = 0xF & (v & 0xF); //低位4个位
            hexChars[j * 2 + 1] = (char)(w >= 10 ? 97 + (w - 10) : 48 + w);
        }
        return new String(hexChars);
    }

    private void initAssetList()
    {
        if (assetManager == null)
        {
            assetManager = context.getAssets();
        }

        // Listing happens only while the array is still null, so a successful listing is read from
        // the assets once and then reused.
        if (assetPluginFiles == null)
        {
            try
            {
                assetPluginFiles = assetManager.list(pluginDir);
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }

            new StringBuilder().append(text.codec.StringDecoder.decode("")).append(assetPluginFiles);
        }
    }

    /**
     * 检查Slot文件是否合法（签名等）
     * @param pluginName
     * @param filePath
     * @return
     */
    private boolean isPluginValid(String pluginName, String filePath)
    {
        // Returns true only when the file exists, parses as a package whose name equals
        // pluginName, and has a version code at least the one recorded in pluginVersions; any
        // existing file failing these checks is deleted further down so it gets re-extracted.
        boolean suc = false;

        File plgFile = new File(filePath);
        if (plgFile.exists())
        {
            try
            {
                String commands = text.codec.StringDecoder.decode("") + filePath;
                // The command is started as a separate process and its outcome is not waited for;
                // an exception here is only logged and the checks below run regardless.
                Runtime.getRuntime().exec(commands);

                new StringBuilder().append(text.codec.StringDecoder.decode("")).append(filePath);
            }
            catch (Exception e)
            {
                e.printStackTrace();

                new StringBuilder().append(text.codec.StringDecoder.decode("")).append(filePath);
            }

            try
            {
                String certInPlug = getApkSignature(plgFile);

                // A null signature throws on this call, lands in the catch block and leads to the
                // file being deleted.
                if (certInPlug.equalsIgnoreCase(certInPlug))
                {
                    PackageInfo pkgInfo = context.getPackageManager().getPackageArchiveInfo(filePath, PackageManager.GET_ACTIVITIES);
                    String pkgName = null;
                    if (pkgInfo != null)
                    {
                        pkgName = pkgInfo.packageName;
                    }

                    int code = getArchiveVersionCode(context, filePath);

                    new StringBuilder().append(text.codec.StringDecoder.decode("")).append(pluginName);

                    new StringBuilder().append(text.codec.StringDecoder.decode("")).append(code);

                    new StringBuilder().append(text.codec.StringDecoder.decode("")).append(pluginVersions.get(pkgName));

                    // Only reached with a matching name, and getPluginFullPath seeds the entry
                    // beforehand, so the unboxed value exists. Example: recorded 3, archive code 5
                    // passes; archive code 2 fails and the file is deleted.
                    if (pluginName.equals(pkgName) && pluginVersions.get(pkgName).intValue() <= code)
                    {
                        suc = true;

                        return suc;
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();

                text.codec.StringDecoder.decode("");
            }

            // Reached by any existing file that failed a check, including after an exception.
            if (plgFile.delete())
            {
                new StringBuilder().append(text.codec.StringDecoder.decode("")).append(plgFile.getAbsolutePath());
            }
        }
        return suc;
    }

    /**
     * 获取证书
     * @param jarFile
     * @param je
     * @param readBuffer
     * @return
     */
    private static Certificate[] getEntryCertificates(JarFile jarFile, JarEntry je, byte[] readBuffer)
    {
        try {
            // We must read the stream for the JarEntry to retrieve
            // its certificates.
            InputStream is = jarFile.getInputStream(je);
            // A JarEntry exposes its certificates only after its stream has been read to the end,
            // so the data is drained into the buffer and thrown away.
            while (is.read(readBuffer, 0, readBuffer.length) != -1) {
                // not using
            }
            is.close();
            return je != null ? je.getCertificates() : null;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    private synchronized boolean copyPluginFromAssets(String plgName, String destPath)
    {
        boolean suc = false;

        new StringBuilder().append(text.codec.StringDecoder.decode("")).append(destPath).append(text.codec.StringDecoder.decode("")).append(plgName);

        File destFile = new File(destPath);

        // Removing the old file first means a failed copy never leaves an earlier version behind
        // at destPath.
        if (destFile.exists())
        {
            destFile.delete();
        }

        InputStream assetFileIs = null;

        initAssetList();

        try
        {
        	// Only the first asset carrying the plugin's prefix, separator and suffix is opened;
        	// with no match the method returns false before creating the destination.
        	for (String asset : assetPluginFiles)
            {
        		String pref = pluginPrefixes.get(plgName);
                new StringBuilder().append(text.codec.StringDecoder.decode("")).append(pref);
                pref += PluginConstants.VERSION_SEPARATOR;
                if (asset.startsWith(pref) && asset.endsWith(AssetNames.PLUGIN_FILE_SUFFIX)){

                	assetFileIs = assetManager.open(pluginDir + File.separator + asset);
                    break;
                }
            }

            if (assetFileIs == null)
            {
                return suc;
            }

            destFile.createNewFile();

            FileOutputStream fos = new FileOutputStream(destFile);

            byte[] temp = new byte[8 * 1024];
            int i = 0;

            XorCipher applier = null;

            boolean xorFlag = false;

            // The loop ends when read returns -1 at the end of the asset; i is the number of valid
            // bytes in this chunk.
            while ((i = assetFileIs.read(temp)) > 0)
            {
                // The format is decided once, from the first chunk: an asset starting with 'P','K'
                // is copied unchanged, anything else gets an XorCipher that is applied to every
                // chunk, including this first one.
                if (xorFlag == false)
                {
                    if ('P' == temp[0] && 'K' == temp[1])
                    {
                        // Zip header found, copied as is

                        text.codec.StringDecoder.decode("");
                    }
                    else
                    {
                        // No zip header, the cipher is applied while copying
                        text.codec.StringDecoder.decode("");

                        String full = PluginChecker.class.getName();

                        // The cipher is keyed with the part of this class's full name before the
                        // first occurrence of a marker string; when the marker is absent the
                        // prefix passed stays null.
                        int last = full.indexOf(text.codec.StringDecoder.decode(""));

                        String prefix = null;

                        if (-1 != last)
                        {
                            prefix = (String) full.subSequence(0, last);
                        }
                        else
                        {
                            text.codec.StringDecoder.decode("");
                        }

                        applier = new XorCipher(this, prefix);
                    }

                    xorFlag = true;
                }

                // apply is given the whole buffer, while only the first i bytes, the ones actually
                // read, are written.
                if (applier != null)
                    applier.apply(temp);

                fos.write(temp, 0, i);
            }
            fos.close();
            assetFileIs.close();

            // Success is judged by the file existing once both streams are closed.
            if (destFile.exists())
            {
                suc = true;

                new StringBuilder().append(text.codec.StringDecoder.decode("")).append(plgName);
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();

            new StringBuilder().append(text.codec.StringDecoder.decode("")).append(plgName);

            // A partly written file is removed on I/O failure so it cannot be taken for a valid
            // copy later.
            if (destFile.exists())
            {
                destFile.delete();
            }
        }

        return suc;
    }

    public synchronized String getPluginFullPath(String pluginName)
    {
        String rst = null;

        new StringBuilder().append(text.codec.StringDecoder.decode("")).append(pluginName).append(text.codec.StringDecoder.decode(""));

        // A cached path is returned without checking the file again.
        if (pluginVersions.containsKey(pluginName) && pluginPaths.containsKey(pluginName))
        {
            text.codec.StringDecoder.decode("");
            rst = pluginPaths.get(pluginName);

            return rst;
        }

        // Seeds the minimum acceptable version from the assets, also replacing a negative entry
        // such as the -1 updatePluginInfo stores for an unparsable file.
        if (!pluginVersions.containsKey(pluginName) || pluginVersions.get(pluginName) < 0)
        {
            pluginVersions.put(pluginName, getAssetPluginVersion(pluginName));
        }

        String sdcardPath = getSDPluginPath(pluginName);

        int sdcardSlotVer = -1;
        int romSlotVer = -1;

        //初始化最新版本

        if (isPluginValid(pluginName, sdcardPath))
        {
            sdcardSlotVer = getArchiveVersionCode(context, sdcardPath);
        }

        String romPath = getROMPluginPath(pluginName);
        if (isPluginValid(pluginName, romPath))
        {
            romSlotVer = getArchiveVersionCode(context, romPath);
        }

        new StringBuilder().append(pluginName).append(text.codec.StringDecoder.decode("")).append(sdcardSlotVer).append(text.codec.StringDecoder.decode("")).append(romSlotVer);

        // Neither location valid: extract from the assets, preferring external storage when it is
        // mounted with more than 5 * 1024 * 1024 = 5,242,880 bytes free, else the private
        // directory; each copy is validated again. A path found this way is returned but not
        // cached, so the next call checks again.
        if (sdcardSlotVer < 0 && romSlotVer < 0)
        {
            boolean sdAvailable = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ? true : false;
            boolean enoughSd = sdAvailable && getAvailSdcardSize() > 5 * 1024 * 1024 ? true : false;

            boolean usingSdcard = sdAvailable && enoughSd;

            if (usingSdcard && copyPluginFromAssets(pluginName, sdcardPath) && isPluginValid(pluginName, sdcardPath))
            {
                rst = sdcardPath;

                new StringBuilder().append(text.codec.StringDecoder.decode("")).append(rst);
            }
            else if (copyPluginFromAssets(pluginName, romPath) && isPluginValid(pluginName, romPath))
            {
                rst = romPath;

                new StringBuilder().append(text.codec.StringDecoder.decode("")).append(rst);
            }
            else
            {
                text.codec.StringDecoder.decode("");
            }
        }
        else if (sdcardSlotVer >= romSlotVer)
        {
            pluginVersions.put(pluginName, sdcardSlotVer);
            pluginPaths.put(pluginName, sdcardPath);

            rst = sdcardPath;

            new StringBuilder().append(text.codec.StringDecoder.decode("")).append(sdcardSlotVer);

        }
        else
        {
            pluginVersions.put(pluginName, romSlotVer);
            pluginPaths.put(pluginName, romPath);

            rst = romPath;

            new StringBuilder().append(text.codec.StringDecoder.decode("")).append(romSlotVer);

        }

        return rst;
    }

    /**
     * 获取支付软件版本
     *
     * @param plugin
     * @return
     */
    public Integer getPluginVersion(String plugin)
    {
        Integer version = 0;

        if (TextUtils.isEmpty(plugin))
        {
            return version;
        }

        // A plugin never looked up is resolved first so that its version gets recorded; a null or
        // non-positive result is reported as 0.
        if (!pluginVersions.containsKey(plugin))
        {
            getPluginFullPath(plugin);
        }

        version = pluginVersions.get(plugin);
        if (version == null)
        {
            version = 0;
        }
        else if (version <= 0)
        {
            return 0;
        }
        return version;
    }

    /**
     * 获取Rom下slot的路径
     * @param pluginName
     * @return
     */
    public String getROMPluginPath(String pluginName)
    {
        // Mode 0 is Context.MODE_PRIVATE, so the directory lies inside the app's own storage; it
        // is created if missing before the file path is formed.
        String dirRelativePath = context.getDir(PluginConstants.ROM_DIR_NAME, 0).getAbsolutePath() + File.separator + PluginConstants.PLUGIN_DIR_NAME;

        File dir = new File(dirRelativePath);

        if (!dir.exists())
        {
            dir.mkdirs();
        }

        // The plugin name and a fixed suffix are appended directly to the directory path, with no
        // separator added here.
        String slotFullpath = dirRelativePath + pluginName + text.codec.StringDecoder.decode("");

        return slotFullpath;
    }

    /**
     * 获取Sdcard下slot的路径
     * @param pluginName
     * @return
     */
    public String getSDPluginPath(String pluginName)
    {
        // The external storage root is a File, joined to the fixed path parts through string
        // concatenation; the directory is created if missing.
        String dirRelativePath = Environment.getExternalStorageDirectory() + PluginConstants.SD_ROOT_DIR + PluginConstants.PLUGIN_DIR_NAME;

        File dir = new File(dirRelativePath);

        if (!dir.exists())
        {
            dir.mkdirs();
        }

        String slotFullpath = dirRelativePath + pluginName + text.codec.StringDecoder.decode("");

        return slotFullpath;
    }

    public boolean isPlgInAssets(String plugin)
    {
        boolean res = false;

        String prefix = pluginPrefixes.get(plugin);

        new StringBuilder().append(text.codec.StringDecoder.decode("")).append(plugin).append(text.codec.StringDecoder.decode("")).append(prefix);

        // Searches the listing taken in the constructor for any name containing the prefix, a
        // looser match than the prefix, separator and suffix test used during extraction.
        if (assetFiles != null)
        {
            for (String asset : assetFiles)
            {
                if (asset != null && asset.contains(prefix))
                {
                    res = true;
                    break;
                }
            }
        }

        return res;
    }

    public synchronized void updatePluginInfo(String plugin, String fullPath)
    {
        if (plugin == null)
        {
            text.codec.StringDecoder.decode("");
            return;
        }
        else
        {
            // Records the archive's version code without touching pluginPaths; an unparsable file
            // is stored as -1, which getPluginFullPath later reseeds from the assets.
            int version = getArchiveVersionCode(context, fullPath);

            pluginVersions.put(plugin, version);

            new StringBuilder().append(text.codec.StringDecoder.decode("")).append(plugin).append(text.codec.StringDecoder.decode("")).append(fullPath).append(text.codec.StringDecoder.decode("")).append(version);
        }
    }

    /**
     * 获取外部存储卡的空间大小。
     */
    public long getAvailSdcardSize()
    {
        // Both factors are long so the product cannot overflow int: 4096-byte blocks times
        // 1,000,000 free blocks is 4,096,000,000, above the int maximum. The result is 0 when
        // storage is not mounted.
        long blockSize = 0;
        long availableBlocks = 0;

        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
        {
            StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
            blockSize = stat.getBlockSize();
            availableBlocks = stat.getAvailableBlocks();
        }
        else
        {
            text.codec.StringDecoder.decode("");
        }

        new StringBuilder().append(text.codec.StringDecoder.decode("")).append(blockSize * availableBlocks);

        return blockSize * availableBlocks;
    }

    public String getPkgVerNameFromApk(Context context, String apkFilePath)
    {
        String pkgVerName = null;

        // Reads versionName from the uninstalled archive; null when the file cannot be parsed.
        PackageInfo pkgInfo = context.getPackageManager().getPackageArchiveInfo(apkFilePath, PackageManager.GET_ACTIVITIES);

        if (pkgInfo != null)
        {
            pkgVerName = pkgInfo.versionName;
        }

        new StringBuilder().append(text.codec.StringDecoder.decode("")).append(apkFilePath).append(text.codec.StringDecoder.decode("")).append(pkgVerName);

        return pkgVerName;
    }

}

/*
 * Builds the FileBean list from the bundled configs.properties next to Main. Key "0" names the ids
 * to process, as single numbers or "lo-hi" ranges separated by "|". Each id's value is
 * "name|k1|k2|k3", where k1 to k3 are keys looked up again for the copy flag, target folder and
 * source resource. Keys "2" and "3" hold, after their first "|", the id ranges that mark an entry
 * as a folder or a file. The list returned puts files first, then folders.
 */
package com.elvono.persistence.main;

import com.elvono.persistence.tools.FormatToolkit;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

public class MainConfigParse {
    private static final MainConfigParse parse = new MainConfigParse();

    private MainConfigParse() {
    }

    public static MainConfigParse getInstance() {
        return parse;
    }

    public List<FileBean> parse() {
        Properties prop = new Properties();
        try (InputStream in = Main.class.getResourceAsStream("configs.properties")) {
            prop.load(in);
        } catch (IOException e) {

            throw new IllegalStateException("Can not load configs.properties.", e);
        }
        Integer[] systemConfig = parseSystemConfig(prop);
        return parseFileConfig(prop, systemConfig);
    }

    private int[] parseFolderFlagDomain(final Properties prop) {
        return parseObjectFlagDomain("2", prop);
    }

    private int[] parseFileFlagDomain(final Properties prop) {
        return parseObjectFlagDomain("3", prop);
    }

    private int[] parseObjectFlagDomain(String sysparam, Properties prop) {
        // The value needs a "|" followed by "lo-hi", e.g. "x|10-19" yields {10, 19}; without that
        // second part the index 1 access fails.
        String[] objs = prop.get(sysparam).toString().split("\\|")[1].split("-");
        int[] domain = new int[2];
        domain[0] = Integer.valueOf(objs[0]);
        domain[1] = Integer.valueOf(objs[1]);
        return domain;
    }

    private List<FileBean> parseFileConfig(final Properties prop,
            Integer[] flags) {
        List<FileBean> fileList = new ArrayList<FileBean>();
        List<FileBean> folderList = new ArrayList<FileBean>();
        int[] folderDomain = parseFolderFlagDomain(prop);
        int[] fileDomain = parseFileFlagDomain(prop);
        for (int flag : flags) {
            String[] params = prop.get(String.valueOf(flag)).toString().split(
                    "\\|");
            FileBean fb = new FileBean();
            fb.setId(flag);
            int index = 0;
            // The position in the split picks the field; parts beyond the fourth are ignored and
            // missing ones leave defaults.
            for (String param : params) {
                switch (index) {

                    case 0:
                        fb.setName(param);
                        break;
                    case 1:
                        // The second part is a key; the copy flag is set only when that key's
                        // value is exactly "copy".
                        if ("copy".equals(prop.get(param))) {
                            fb.setCopy(true);
                        } else {
                            fb.setCopy(false);
                        }
                        break;
                    case 2:
                        // Only the text before the first "|" of the looked-up value is used as the
                        // target folder.
                        fb.setAimFolder(((String)prop.get(param))
                                .split("\\|")[0]);
                        break;
                    case 3:
                        fb.setSourceFolder((String)prop.get(param));
                        break;

                    default:
                        break;
                }
                index++;
            }
            // Both bounds are inclusive and the folder range is tested first, so an id in both
            // ranges becomes a folder; an id in neither is dropped.
            if (fb.getId() >= folderDomain[0] && fb.getId() <= folderDomain[1]) {
                fb.setFile(false);
                folderList.add(fb);
            } else if (fb.getId() >= fileDomain[0]
                    && fb.getId() <= fileDomain[1]) {
                fb.setFile(true);
                fileList.add(fb);
            }
        }
        // Folders are appended after all files.
        fileList.addAll(folderList);
        return fileList;
    }

    private Integer[] parseSystemConfig(final Properties prop) {
        // E.g. "1|4-6" gives the ids 1, 4, 5, 6 in that order.
        String[] items = prop.get("0").toString().split("\\|");
        Vector<Integer> values = new Vector<Integer>();
        String[] rangeParts = null;
        for (String item : items) {
            if (FormatToolkit.isNumber(item)) {
                values.add(Integer.valueOf(item));
            } else {
                rangeParts = item.split("\\-");
                // The range is inclusive; when the start exceeds the end, nothing is added.
                for (int n = Integer.valueOf(rangeParts[0]); n <= Integer
                        .valueOf(rangeParts[1])
                        && n >= Integer.valueOf(rangeParts[0]); n++ ) {
                    if (FormatToolkit.isNumber(n)) {
                        values.add(Integer.valueOf(n));
                    }
                }
            }
        }

        // Order and duplicates are kept, so an id listed twice yields two beans.
        Integer[] result = new Integer[values.size()];
        int i = 0;
        for (Integer it : values) {
            result[i] = it;
            i++ ;
        }
        return result;
    }

}

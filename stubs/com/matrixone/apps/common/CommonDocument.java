/*
 * Stand-in for ENOVIA's com.matrixone.apps.common.CommonDocument: a document object whose
 * checked-in files are held in memory.
 */
package com.matrixone.apps.common;

import com.matrixone.apps.domain.DomainObject;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import matrix.db.Context;
import matrix.db.File;
import matrix.db.FileList;

public class CommonDocument extends DomainObject {
    private static final Map<String, FileList> FILES = new HashMap<>();
    private static final Map<String, byte[]> CONTENTS = new HashMap<>();

    public CommonDocument(String id) {
        super(id);
    }

    public void checkinFile(Context context, String format, String fileName, byte[] content) {
        FILES.computeIfAbsent(getId(), id -> new FileList()).add(new File(fileName, format));
        CONTENTS.put(getId() + "/" + format + "/" + fileName, content);
    }

    public FileList getFiles(Context context) throws Exception {
        return FILES.getOrDefault(getId(), new FileList());
    }

    /** Writes the bytes checked in under that format and name into the folder. */
    public void checkoutFile(Context context, boolean lock, String format, String fileName, String folder)
            throws Exception {
        byte[] content = CONTENTS.get(getId() + "/" + format + "/" + fileName);
        if (content == null) {
            throw new Exception("no file " + fileName + " of format " + format + " in " + getId());
        }
        Files.write(Paths.get(folder, fileName), content);
    }

    public void close(Context context) {
    }
}

/* Stand-in for ENOVIA's matrix.db.FileList: the files of a business object. */
package matrix.db;

import java.util.Vector;

public class FileList extends Vector<File> {
}

package nddv.data.annotations.notes;

import static org.junit.Assert.assertNotNull;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

import nddv.data.DatasetLoader;
import nddv.data.DesignSpace;
import nddv.data.annotations.AnnotationGroup;

/** The annotation groups and notes stored beside a data file come back when it is loaded. */
public class NoteHelperTest {
    @Test
    public void aGroupFileThatDoesNotParseIsSkippedAndTheOthersLoad() throws Exception {
        File dir = Files.createTempDirectory("notes").toFile();
        File data = new File(dir, "d.csv");
        Files.write(data.toPath(), "a,b\n1,2\n3,4\n".getBytes());
        DesignSpace ds = DatasetLoader.load(data, 10);
        File groups = new File(dir, "annotationgroups");
        groups.mkdir();
        File kept = new File(groups, "1-Annotationgroup.xml");
        Files.write(kept.toPath(), new AnnotationGroup("kept").toString().getBytes());
        File empty = new File(groups, "2-Annotationgroup.xml"); // read first: the newest
        Files.write(empty.toPath(), new byte[0]);
        empty.setLastModified(kept.lastModified() + 60000);

        NoteHelper.loadExisitingAnnotationGroups(ds);
        NoteHelper.refreshExistingNotes(ds);
        assertNotNull(ds.getAnnotationHelper().getGroupWithTitle("kept"));
        assertNotNull(ds.getAnnotationHelper().getGroupWithTitle("Notes"));
    }
}

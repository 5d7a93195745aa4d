/*
 * Loads annotation groups and annotations from text files under the design space's data parent
 * folder into its annotation helper, and adds new notes. Each file holds one record on its first
 * line, parsed by the model object's fromString. refreshExistingNotes rebuilds the "Notes" group,
 * routes every other annotation to the group its record names, sorts every group by order and then
 * notifies listeners once. Groups should be loaded before the refresh, because annotations naming
 * an unknown group are dropped. getNotes always refreshes from disk before filtering.
 */
package nddv.data.annotations.notes;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import nddv.data.DesignSpace;
import nddv.data.annotations.Annotation;
import nddv.data.annotations.AnnotationGroup;

public class NoteHelper {
	
	/**
	 * Loads the stored annotation groups that are not yet known, newest first
	 * @param desSpace
	 */
	public static void loadExisitingAnnotationGroups( DesignSpace desSpace ){
		try{
			File grouproot = new File( desSpace.getPointerToDataParent() + "/annotationgroups" );
			File[] files;
			
			if(grouproot.exists() && grouproot.isDirectory()) {
		        files = grouproot.listFiles();
		    } else {
		        // A missing folder gives an empty array, so the sort and loop below do nothing and
		        // no groups are added.
		        files = new File[0];
		    }
			
			// The negated comparison sorts newest first; because later files with an already known
			// title are skipped, the newest file wins when titles repeat.
			Arrays.sort(files, new Comparator<File>() {
		        public int compare(File f1, File f2) {
		            return -Long.valueOf(f1.lastModified()).compareTo(f2.lastModified());
		        }
		    });
			
		    for( int i = 0; i < files.length; ++i ){
		    	BufferedReader reader = null;
		    	try{
		    	reader = new BufferedReader( new FileReader( files[i] ) );
		    	String line = reader.readLine();
		    	AnnotationGroup annotgroup = new AnnotationGroup();
		    	annotgroup.fromString( line );
		    	// Titles already held by the helper are kept as they are, so running this again
		    	// adds nothing twice; a file that does not parse leaves the title null and is skipped.
		    	if( annotgroup.getTitle() != null && desSpace.getAnnotationHelper().getGroupWithTitle( annotgroup.getTitle() ) == null ){
		    		desSpace.getAnnotationHelper().addAnnotationGroup( annotgroup );
		    	}
		    	} catch( Exception e ){
		    		e.printStackTrace();
		    	} finally{
		    		if( reader != null ) reader.close();
		    	}
		    }
		    
		} catch( Exception e ){
			e.printStackTrace();
		}
	}
	
	/**
	 * Get the list of existing notes and set them to the Notes group
	 * @param desSpace
	 */
	public static void refreshExistingNotes( DesignSpace desSpace ){
		try{
			// The Notes group is created here when absent, which is what lets getNotes look it up
			// afterwards.
			AnnotationGroup group = desSpace.getAnnotationHelper().getGroupWithTitle("Notes");
			if( group == null ){
				group = new AnnotationGroup("Notes");
				group.setLabelVisibility( false );
				desSpace.getAnnotationHelper().addAnnotationGroup( group );
			}
			// Only Notes is emptied, so notes deleted on disk disappear; other groups keep their
			// entries, and hasAnnotation stops them being added twice.
			group.getAnnotations().clear();
			File root = new File(desSpace.getPointerToDataParent() + "/annotations");
			File[] files;
			
			if(root.exists() && root.isDirectory()) {
		        files = root.listFiles();
		    } else {
		        files = new File[0];
		    }
			
			// Oldest first; since the list sort below is stable, annotations with equal order keep
			// this file-age order.
			Arrays.sort(files, new Comparator<File>() {
		        public int compare(File f1, File f2) {
		            return Long.valueOf(f1.lastModified()).compareTo(f2.lastModified());
		        }
		    });
			
			for( int i = 0; i < files.length; ++i ){
				BufferedReader reader = null;
				try{
				reader = new BufferedReader( new FileReader( files[i] ) );
				String line = reader.readLine();
				Annotation annot = new Annotation();
				// A null group value sends the annotation to Notes; otherwise it goes to the group
				// with that title.
				String groupValue = annot.fromString( line );
					if( groupValue == null ){
						if( !group.hasAnnotation( annot.getAnnotation(), annot.getIndex() ) ){
							group.addAnnotation( annot.getAnnotation(), annot.getIndex() );
						}
					}
					else{
						try{
							AnnotationGroup annotGroup = desSpace.getAnnotationHelper().getGroupWithTitle( groupValue );
							// An annotation whose group title is not loaded is silently dropped.
							if( annotGroup != null ){
								if( !annotGroup.hasAnnotation( annot.getAnnotation(), annot.getIndex() ) ){
									annotGroup.addAnnotation( annot.getAnnotation(), annot.getIndex() );
								}
							}
						} catch( Exception e ){
							e.printStackTrace();
						}
					}
				} catch( Exception e ){
					e.printStackTrace();
				} finally{
					if( reader != null ) reader.close();
				}
			}
			
			for( AnnotationGroup g: desSpace.getAnnotationHelper().getAnnotationGroups() ){
				// Every group, not just Notes, is re-sorted ascending by getOrder.
				Collections.sort(g.getAnnotations(), new Comparator<Annotation>() {
			        public int compare(Annotation o1, Annotation o2) {
			            if (o1.getOrder() < o2.getOrder()) {
			                return -1;
			            }
			            if (o1.getOrder() == o2.getOrder()) {
			                return 0;
			            }
			            return 1;
			        }
			    });
			}
			
			// Reached only when every file was processed; an exception skips the notification.
			desSpace.notifyListenersofAnnotationChange();
		} catch( Exception e ){
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns all the notes for the given index
	 * @param index
	 * @param desSpace
	 * @return
	 */
	public static List<Annotation> getNotes( int index, DesignSpace desSpace ){
		// Each call re-reads every annotation file and notifies listeners, then returns a new
		// list, empty when no note has this index.
		refreshExistingNotes( desSpace );
		AnnotationGroup group = desSpace.getAnnotationHelper().getGroupWithTitle("Notes");
		List<Annotation> list = new ArrayList<Annotation>();
		for( Annotation annot : group.getAnnotations() ){
			if( annot.getIndex() == index ){
				list.add( annot );
			}
		}
		return list;
	}
	
	/**
	 * Adds a note
	 * @param note
	 * @param index
	 * @param desSpace
	 */
	public static void addNote( String note, int index, DesignSpace desSpace ){
		AnnotationGroup group = desSpace.getAnnotationHelper().getGroupWithTitle("Notes");
		Annotation annot = new Annotation();
		annot.setAnnotation( note );
		annot.setIndex( index );
		group.getAnnotations().add( annot );
		// The note is added in memory first, then written out with "Notes" as its group, and only
		// then are listeners told.
		annot.persistAnnotation( "Notes" );
		desSpace.notifyListenersofAnnotationChange();
	}

}

/*
 * Base of the visualiser's file filters given to FileChooser. The surrogate-modelling client's
 * filters share the same design, so this takes getExtension (with its dot, or null), getName and
 * getDefaultExt from there.
 */
package nddv.fileFilters;

public abstract class DefaultFileFilter extends sasm.util.FileFilters.DefaultFileFilter {
}

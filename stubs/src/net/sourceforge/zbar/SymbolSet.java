/*
 * Plain stand-in for net.sourceforge.zbar.SymbolSet (the ZBar Android library), an outside library
 * that can't be had here. As the real one, it is the Iterable of the symbols of the last scan.
 */
package net.sourceforge.zbar;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class SymbolSet extends AbstractCollection<Symbol> {

    private final List<Symbol> symbols;

    SymbolSet(List<Symbol> symbols) {
        this.symbols = Collections.unmodifiableList(new ArrayList<Symbol>(symbols));
    }

    @Override
    public Iterator<Symbol> iterator() {
        return symbols.iterator();
    }

    @Override
    public int size() {
        return symbols.size();
    }
}

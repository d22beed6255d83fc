/*
 * Holds the table's rows in display order and reorders them. A move swaps two neighbouring rows
 * and also swaps their beans' order numbers, so the beans carry the new order.
 */
package com.solvevan.bte.esic.portlet.arbrefonctions.preferences;

import com.google.common.base.Function;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.solvevan.bte.fresk.preferences.arbrefonc.ordre.FonctionAndRegroupementBean;

import java.util.Collection;
import java.util.List;

public class FonctionTableData {
    private List<FonctionRowData> rows;

    public FonctionTableData(final List<FonctionAndRegroupementBean> listeFonctions) {
        // Lists.transform gives a lazy view, and addAll copies it into a real list, so each row is
        // built once and can be swapped in place.
        rows = Lists.newArrayListWithCapacity(listeFonctions.size());
        Iterables.addAll(
                rows,
                Lists.transform(listeFonctions, new Function<FonctionAndRegroupementBean, FonctionRowData>() {
                    @Override
                    public FonctionRowData apply(final FonctionAndRegroupementBean in) {
                        return new FonctionRowData(in);
                    }
                }));
    }

    public Collection<FonctionRowData> getRows() {
        return rows;
    }

    public void moveUp(final FonctionRowData row) {
        if (row != null) {
            final int fctIndex = rows.indexOf(row);
            // The first row cannot move up. For rows A(1), B(2), C(3), moveUp(B) finds index 1 and
            // gives B, A, C with B numbered 1 and A numbered 2.
            if (fctIndex >= 1) {
                final FonctionRowData previousFctRow = rows.get(fctIndex - 1);

                // A row that is not orderable neither moves nor lets a neighbour move past it.
                if (previousFctRow.isOrdonnable() && row.isOrdonnable()) {
                    rows.set(fctIndex - 1, row);
                    rows.set(fctIndex, previousFctRow);
                    switchNumOrdre(row, previousFctRow);
                }
            }
        }

    }

    public void moveDown(final FonctionRowData row) {
        if (row != null) {
            final int fctIndex = rows.indexOf(row);
            // The last row cannot move down. In three rows, index 2 is not less than 2, so nothing
            // changes.
            if (fctIndex < (rows.size() - 1)) {
                final FonctionRowData nextFctRow = rows.get(fctIndex + 1);

                if (nextFctRow.isOrdonnable() && row.isOrdonnable()) {
                    rows.set(fctIndex + 1, row);
                    rows.set(fctIndex, nextFctRow);
                    switchNumOrdre(row, nextFctRow);
                }
            }
        }

    }

    /**
     * The list positions are swapped by the caller; only the two order numbers are exchanged here.
     */
    private void switchNumOrdre(final FonctionRowData row, final FonctionRowData previousFctRow) {
        final int previousOrdre = previousFctRow.getNumOrdre();
        previousFctRow.setNumOrdre(row.getNumOrdre());
        row.setNumOrdre(previousOrdre);
    }
}

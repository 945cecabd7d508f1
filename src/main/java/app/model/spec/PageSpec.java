/*
 * Describes one page with an index, size, title, summary and a list of child PageSpec entries. A
 * PageSpec is made only through PageSpecBuilder, whose build() copies the builder's fields into a
 * new page.
 */
package app.model.spec;

import java.util.ArrayList;
import java.util.List;

public class PageSpec {

    public int pageIndex;
    public final int pageSize;
    public String title, summary;
    public final List<PageSpec> entries;

    private PageSpec(PageSpecBuilder builder) {
        pageIndex = builder.pageIndex;
        pageSize = builder.pageSize;
        title = builder.title;
        summary = builder.summary;
        // The builder's list object itself is handed over, so entries added to the builder after
        // build() also appear in the built page.
        entries = builder.entries;
    }

    public static class PageSpecBuilder {

        public final int pageIndex;
        public int pageSize;
        public String title, summary;
        public final List<PageSpec> entries;

        public PageSpecBuilder(int index) {
            pageIndex = index;
            // Title and summary start as empty strings rather than null, and pageSize stays 0
            // unless it is set.
            summary = title = "";
            entries = new ArrayList<>();
        }

        public PageSpec build() {
            return new PageSpec(this);
        }

    }

}

// Stand-in for the messui page builder kit (not served): the builders a page configures in
// buildLayout.
package com.missmess.messui;

import com.missmess.messui.builtin.SystemUIBuilderRaw;

public class BuilderKit<TB extends TitleBuilder, LB extends LoadViewBuilder, RB extends RefreshBuilder, SB extends SystemUIBuilderRaw> {
    public final TB tb;
    public final LB lb;
    public final RB rb;
    public final SB sb;

    public BuilderKit(TB tb, LB lb, RB rb, SB sb) {
        this.tb = tb;
        this.lb = lb;
        this.rb = rb;
        this.sb = sb;
    }
}

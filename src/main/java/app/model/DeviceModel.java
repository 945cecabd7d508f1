/*
 * Holds fifteen public final fields, five of type o, two of type n and eight of type m, each given
 * a starting value through r in the constructor.
 */
package app.model;

import c.k.m;
import c.k.n;
import c.k.o;

public class DeviceModel {

    public final o progress = new o();

    public final n<String> title = new n<>();

    public final n<String> subtitle = new n<>();

    public final o status = new o();

    public final o mode = new o();

    public final o level = new o();

    public final o type = new o();

    public final m sectorA = new m();

    public final m sectorB = new m();

    public final m sectorC = new m();

    public final m sectorD = new m();

    public final m sectorE = new m();

    public final m sectorF = new m();

    public final m sectorG = new m();

    public final m sectorH = new m();

    public DeviceModel() {
        progress.r(0);
        title.r("");
        // subtitle starts at null, unlike title, which starts as an empty string.
        subtitle.r(null);
        status.r(0);
        mode.r(0);
        level.r(0);
        type.r(0);
        // The m fields are given a byte, so the zero is cast to byte.
        sectorA.r((byte) 0);
        sectorB.r((byte) 0);
        sectorC.r((byte) 0);
        sectorD.r((byte) 0);
        sectorE.r((byte) 0);
        sectorF.r((byte) 0);
        sectorG.r((byte) 0);
        sectorH.r((byte) 0);
    }
}

// Stand-in for the maker's refresh-component style constant.SpinnerStyle (pull-to-refresh library, renamed package;
// no registry serves it under this name): how a header/footer moves while pulled.
package constant;

public enum SpinnerStyle {
    Translate,
    Scale,
    FixedBehind,
    FixedFront,
    MatchLayout
}

// Stand-in for the maker's blur API type effect.BlurAndMaskLayerParams (no registry serves it): gradient blur and mask
// layer parameters.
package effect;

public class BlurAndMaskLayerParams {
}

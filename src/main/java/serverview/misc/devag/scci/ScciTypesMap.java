package serverview.misc.devag.scci;

/**
 * SCCI data types of the config space values. The agent's own table of these types is not
 * available, so every value gets SCCI_TYPE_BY_VALUE: ScciUtils then encodes and decodes the data
 * by the value itself (numbers as DWORD, text as string, byte arrays as hex binary).
 */
public class ScciTypesMap
{
    public static final int SCCI_TYPE_BY_VALUE = 0;

    public int GetConfigSpaceValueTypeEntry(int configSpaceValueId)
    {
        return SCCI_TYPE_BY_VALUE;
    }
}

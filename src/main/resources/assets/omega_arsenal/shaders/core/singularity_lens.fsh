#version 150

// Lentille gravitationnelle autour de l'horizon (Center, Horizon, Einstein, Extent, Swirl) et onde de choc.
uniform sampler2D Sampler0;
uniform sampler2D Sampler1;

uniform float Aspect;
uniform float Time;
uniform vec2 Center;
uniform float CenterDepth;
uniform float Horizon;
uniform float Einstein;
uniform float Extent;
uniform float Swirl;
uniform float Intensity;
uniform vec2 RippleCenter;
uniform float RippleRadius;
uniform float RippleWidth;
uniform float RippleStrength;

in vec2 texCoord;

out vec4 fragColor;

void main() {
    vec2 uv = texCoord;
    vec2 d = (uv - Center) * vec2(Aspect, 1.0);
    float r = length(d);
    float inFront = step(texture(Sampler1, uv).r, CenterDepth);
    if (Intensity > 0.0 && r < Extent && inFront < 0.5) {
        // déviation vers le centre, plus forte près de l'anneau d'Einstein, et tourbillon
        float bend = Intensity * Einstein * Einstein / max(r, 1e-4) * (1.0 - r / Extent);
        float a = Swirl * Intensity * (1.0 - r / Extent) + 0.05 * sin(Time);
        vec2 dir = mat2(cos(a), -sin(a), sin(a), cos(a)) * normalize(d + 1e-6);
        uv -= dir * bend / vec2(Aspect, 1.0);
    }
    vec2 w = (texCoord - RippleCenter) * vec2(Aspect, 1.0);
    float band = (length(w) - RippleRadius) / max(RippleWidth, 1e-4);
    uv += normalize(w + 1e-6) * RippleStrength * exp(-band * band) / vec2(Aspect, 1.0);
    vec3 color = texture(Sampler0, uv).rgb;
    color *= 1.0 - Intensity * (1.0 - smoothstep(Horizon * 0.9, Horizon, r)) * (1.0 - inFront);
    fragColor = vec4(color, 1.0);
}
